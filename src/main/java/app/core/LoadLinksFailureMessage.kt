/*
 * Function object that returns the fixed text logged when the links request fails.
 */
package app.core

// Singleton implementation of () -> String
class LoadLinksFailureMessage(val arity: Int) : () -> String {
    override fun invoke(): String {
        return "loadLinks onFailure"
    }
    companion object {
        val LOAD_LINKS_FAILURE = LoadLinksFailureMessage(0)
    }
}
