/*
 * Bridges a framework PreferenceActivity to AppCompat. It forwards lifecycle, content, title and
 * menu calls to an AppCompatDelegate created lazily, on first use in onCreate. The delegate must
 * see the calls in the activity's own order. It is created before super.onCreate. Post-create,
 * post-resume, configuration, start, stop and destroy are each passed on after the matching super
 * call.
 */
package app.settings.preferences

import android.content.res.Configuration
import android.os.Bundle
import android.preference.PreferenceActivity
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate

/**
 * A framework PreferenceActivity that gets the AppCompat action bar and theme through an
 * [AppCompatDelegate]; every lifecycle and content call is handed on to the delegate.
 */
abstract class PreferenceBaseActivity : PreferenceActivity() {

    val delegate: AppCompatDelegate by lazy { AppCompatDelegate.create(this, null) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // installViewFactory must come before super.onCreate, so that views inflated from then on
        // are replaced by their AppCompat versions.
        delegate.installViewFactory()
        delegate.onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        delegate.onPostCreate(savedInstanceState)
    }

    override fun getMenuInflater(): MenuInflater = delegate.menuInflater

    /**
     * Content goes through the delegate, so it is placed under the AppCompat action bar rather
     * than straight into the framework window.
     */
    override fun setContentView(layoutResID: Int) {
        delegate.setContentView(layoutResID)
    }

    override fun setContentView(view: View) {
        delegate.setContentView(view)
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
        delegate.setContentView(view, params)
    }

    override fun addContentView(view: View, params: ViewGroup.LayoutParams) {
        delegate.addContentView(view, params)
    }

    override fun onPostResume() {
        super.onPostResume()
        delegate.onPostResume()
    }

    /**
     * Keeps the AppCompat action bar title in step with the activity's title.
     */
    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        delegate.setTitle(title)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        delegate.onConfigurationChanged(newConfig)
    }

    override fun onStart() {
        super.onStart()
        delegate.onStart()
    }

    override fun onStop() {
        super.onStop()
        delegate.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        delegate.onDestroy()
    }

    /**
     * The framework call is replaced, not chained, so only the delegate rebuilds the menu.
     */
    override fun invalidateOptionsMenu() {
        delegate.invalidateOptionsMenu()
    }
}
