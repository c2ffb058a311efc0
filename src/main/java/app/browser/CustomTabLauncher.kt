/*
 * Opens URLs in a Custom Tab whose colour scheme follows the last value passed to setDarkTheme.
 */
package app.browser

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent

/**
 * Opens a web page in a Custom Tab, in the light or dark colour scheme.
 */
class CustomTabLauncher(private val context: Context) {

    /**
     * Starts false, so tabs are light until setDarkTheme(true) is called.
     */
    private var darkTheme = false

    fun setDarkTheme(dark: Boolean) {
        darkTheme = dark
    }

    fun launch(url: String) {
        // A new intent is built for each launch, so a theme change applies to the next URL.
        val intent = CustomTabsIntent.Builder()
            .setColorScheme(if (darkTheme) CustomTabsIntent.COLOR_SCHEME_DARK else CustomTabsIntent.COLOR_SCHEME_LIGHT)
            .setDefaultColorSchemeParams(CustomTabColorSchemeParams.Builder().build())
            .build()
        // Uri.parse does not check the URL; a bad string fails only when the tab opens it.
        intent.launchUrl(context, Uri.parse(url))
    }
}
