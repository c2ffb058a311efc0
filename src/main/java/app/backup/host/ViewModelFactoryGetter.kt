/*
 * Supplies the given activity's default ViewModel factory each time it is invoked.
 */
package app.backup.host

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Отдаёт фабрику ViewModel по умолчанию для activity.
 */
class ViewModelFactoryGetter(
    private val activity: ComponentActivity
) : Function0<ViewModelProvider.Factory> {

    /**
     * The factory is read from the activity on every call, not cached.
     */
    override fun invoke(): ViewModelProvider.Factory =
        activity.defaultViewModelProviderFactory
}
