/*
 * Shows the given text as a long toast, using the context from AppServices.context().
 */
package app.list

import android.widget.Toast

suspend fun showToastCoroutine(text: String) {
    val context = io.sentry.hints.AppServices.context()
    Toast.makeText(context, text, Toast.LENGTH_LONG).show()
}
