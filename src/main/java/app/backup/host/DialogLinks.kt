package app.backup.host

import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

/** Shows the dialog built by [builder] and makes links in its message clickable. */
fun showDialogWithLinks(builder: AlertDialog.Builder) {
    val dialog = builder.create()
    dialog.show()
    // The message view exists only after show(), and is null without a message. LinkMovementMethod
    // makes its links respond to taps.
    val message = dialog.findViewById<TextView>(android.R.id.message)
    if (message != null) {
        message.movementMethod = LinkMovementMethod.getInstance()
    }
}
