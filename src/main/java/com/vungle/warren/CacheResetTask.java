/*
 * Resets the SDK's local state, with the work picked by mode. Mode 0 does the whole reset inline:
 * it calls y on the downloader and b on l_2, rebuilds the database while holding the helper's
 * lock, empties and recreates the vungle folder under the cache, clears the singleton's play
 * operations and CCPA status, and calls configure again. Any other mode makes the same downloader
 * and l_2 calls, then hands a j0_2 with the repository to u_2.b.
 */
package com.vungle.warren;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public final class CacheResetTask implements Runnable {
    public final int mode;
    /**
     * Looked up by class on every run, so each service fetched is whatever z0_2 holds at that
     * moment.
     */
    public final z0_2 serviceLocator;

    public CacheResetTask(z0_2 serviceLocator, int mode) {
        this.mode = mode;
        this.serviceLocator = serviceLocator;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                ((com.vungle.warren.downloader.h_2) (com.vungle.warren.downloader.l_2) serviceLocator.d(com.vungle.warren.downloader.l_2.class))
                        .y();

                ((l_2) serviceLocator.d(l_2.class)).b();

                b5.y repository = (b5.y) serviceLocator.d(b5.y.class);
                //recreate database and prepare folder
                b5.g_2 databaseHelper = repository.a;
                // Holding the helper's monitor keeps the close-and-create sequence from
                // interleaving with other code that synchronizes on the same helper.
                synchronized (databaseHelper) {
                    SQLiteDatabase database = databaseHelper.j();
                    n.a_2.o(database);
                    databaseHelper.close();
                    // onCreate gets a fresh database from j() because the one passed to n.a_2.o
                    // was closed on the line above.
                    databaseHelper.onCreate(databaseHelper.j());
                }
                b5.d cache = ((b5.k_2) repository.d).a_5;
                // If there is no cache, or its d() is null, the folder step is skipped and the
                // reset goes on to the singleton.
                if (cache != null && cache.d() != null) {
                    // The path joins the cache's d() path, the platform separator and "vungle".
                    File file = new File(a.a_2.p(new StringBuilder().append(cache.d().getPath()), File.separator,
                            "vungle"));
                    if (file.exists()) {
                        // A failed delete is only logged, so the reset still goes on.
                        try {
                            com.vungle.warren.utility.l_2.b(file);
                        } catch (IOException e) {
                            Log.e("k", "Failed to delete cached files. Reason: " + e.getLocalizedMessage());
                        }
                    }
                    // This is checked again, not tied to the delete by else: after a full delete
                    // the folder is made anew, while one that survives a failed delete is left in
                    // place.
                    if (!file.exists()) {
                        file.mkdir();
                    }
                }

                //data cleanup in singleton
                Vungle vungle = Vungle._instance;
                vungle.playOperations.clear();
                vungle.ccpaStatus.set(null);
                //reset status and re-init
                vungle.configure((InitCallback) ((u0_2) serviceLocator.d(u0_2.class)).b.get(), true);
                return;
            }
            default: {
                ((com.vungle.warren.downloader.h_2) (com.vungle.warren.downloader.l_2) serviceLocator.d(com.vungle.warren.downloader.l_2.class))
                        .y();

                ((l_2) serviceLocator.d(l_2.class)).b();

                b5.y repository = (b5.y) serviceLocator.d(b5.y.class);
                com.vungle.warren.utility.k_2 utilityService = (com.vungle.warren.utility.k_2) serviceLocator.d(com.vungle.warren.utility.k_2.class);
                // Code 10 tells j0_2 which job to run with the repository; this branch returns at
                // once and does not wait for it.
                com.vungle.warren.utility.u_2.b.execute(new j0_2(this, repository, 10));
                return;
            }
        }
    }
}
