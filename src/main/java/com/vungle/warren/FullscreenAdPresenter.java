/*
 * A BaseAdPresenter that hands every constructor argument unchanged to its parent. It adds one
 * step to clearActivity: after the parent's cleanup, it also clears the static presenter field of
 * VungleActivity.
 */
package com.vungle.warren;

import com.vungle.warren.model.Advertisement;
import com.vungle.warren.model.Placement;
import com.vungle.warren.ui.VungleActivity;

import java.util.Map;

import presenter.ResourceLoader;
import storage.DatabaseRepository;

public final class FullscreenAdPresenter extends BaseAdPresenter {

    public FullscreenAdPresenter(AdRequestKey key, Map options, PlayAdCallback callback, DatabaseRepository repository,
                          PlacementManager manager, ResourceLoader resourceLoader, RepositoryHolder holder, Placement placement, Advertisement advertisement) {

        super(key, options, callback, repository, manager, resourceLoader, holder, placement, advertisement);
    }

    @Override
    public final void clearActivity() {

        super.clearActivity();
        // The field is static and is set to null without checking what it holds, so any presenter
        // stored there is cleared.
        VungleActivity.presenter = null;
    }
}
