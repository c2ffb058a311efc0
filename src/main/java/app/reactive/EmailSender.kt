/*
 * Builds a mail intent with the recipient, a tagged subject and the body, then opens it through a
 * system chooser.
 */
package app.reactive

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Opens the user's mail app with a message to the support address.
 */
object EmailSender {

    /**
     * to: the address; subject: the app name; tag: where the mail was started (menu, about, rate,
     * or an article), added to the subject; body: the pre-filled text.
     */
    @JvmStatic
    fun sendEmail(activity: Activity, to: String, subject: String, tag: String, body: String) {
        // SENDTO with a bare mailto: URI narrows the handlers to mail apps, so the address goes in
        // EXTRA_EMAIL instead of the URI.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
        // For example, subject "App" and tag "menu" give "App (menu)".
        intent.putExtra(Intent.EXTRA_SUBJECT, "$subject ($tag)")
        intent.putExtra(Intent.EXTRA_TEXT, body)
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
