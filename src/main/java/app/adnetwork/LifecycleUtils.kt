/*
 * Finds a view's lifecycle owner by walking the view tree and exposes its coroutine scope, which
 * is cancelled when that owner is destroyed. A view with no owner makes every scope lookup throw
 * IllegalStateException. Language codes are reduced to their bare language, and a null code gives
 * an empty string.
 */
package app.adnetwork

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.language.LanguageIds
import java.util.Locale

/**
 * Lifecycle lookups for views, and language-code helpers.
 */
object LifecycleUtils {

    /** The lifecycle owner (activity or fragment) the view is attached under. */
    @JvmStatic
    fun getLifecycleOwner(view: View): LifecycleOwner =
        view.findViewTreeLifecycleOwner() ?: throw IllegalStateException("View has no lifecycle owner: $view")

    @JvmStatic
    fun getLifecycleScope(view: View): LifecycleCoroutineScope = getLifecycleOwner(view).lifecycleScope

    @JvmStatic
    fun lifecycleScopeOf(view: View): LifecycleCoroutineScope = getLifecycleScope(view)

    /** The bare language of a code: "pt-BR" and "pt_br" give "pt". */
    @JvmStatic
    fun normalizeLanguage(lang: String?): String =
        (lang ?: "").lowercase(Locale.ROOT).substringBefore('-').substringBefore('_')

    /**
     * Delegates to LanguageIds with the code as given, without normalizing it first.
     */
    @JvmStatic
    fun langId(lang: String?): Int = LanguageIds.langId(lang)
}
