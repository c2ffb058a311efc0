/*
 * Shows the About screen. It applies the chosen locale and theme, sets up a toolbar with an up
 * arrow, and formats the version line. It then gives each icon and caption row its own click
 * handler. Each view is looked up by id and wired only if the layout has it, so a row missing from
 * the layout is skipped rather than crashing. sendContactEmail builds a support email from string
 * resources and hands it to EmailSender.
 */
package com.sylerel.medical.app.ui.aboutscreen

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import clicks.ClickHandler
import com.google.android.play.core.splitcompat.SplitCompat
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.ui.common.LocaleHelper
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import app.events.AppUtils
import app.reactive.EmailSender

class AboutActivity : AppCompatActivity() {
    companion object {
        @JvmStatic
        fun sendContactEmail(act: AboutActivity) {
            val to = act.getString(R.string.emailSupport)
            val subject = act.getString(R.string.app_name)
            EmailSender.sendEmail(act, to, subject, "about", act.getString(R.string.changeEmail))
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // The base context is wrapped before any resource is read, so getString calls in onCreate
        // resolve in the locale LocaleHelper returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase))

        // Makes code and resources from installed split modules reachable from this activity.
        SplitCompat.installActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and setContentView so the inflated layout uses the selected
        // theme.
        StaticData.applyTheme(this, false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aboutscreen_activity)

        val myToolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(myToolbar)

        // The action bar was set on the line before, so the non-null assertion holds. Taps on the
        // up arrow arrive as android.R.id.home in onOptionsItemSelected.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val titleTextView = findViewById<TextView>(R.id.toolbar_title)
        titleTextView.setText(R.string.About)

        // Version of application
        val verApp = findViewById<TextView>(R.id.ver_app_txt)
        verApp?.let { verApp.text = String.format(getString(R.string.version), "1.0.38.154") }
        // The image and caption of each row get separate ClickHandler instances with distinct
        // integers from 0 to 9. The handler decides what each integer does.
        findViewById<View>(R.id.privacy_policy_img)?.let { AppUtils.setOnSafeClickListener(it, ClickHandler(this, 2)) }
        findViewById<View>(R.id.privacy_policy_txt)?.let { AppUtils.setOnSafeClickListener(it, ClickHandler(this, 3)) }
        findViewById<View>(R.id.app_in_google_play_img)?.let { AppUtils.setOnSafeClickListener(it, ClickHandler(this, 4)) }
        findViewById<View>(R.id.app_in_google_play_txt)?.let { AppUtils.setOnSafeClickListener(it, ClickHandler(this, 5)) }
        findViewById<View>(R.id.our_app_in_google_play_img)?.let { AppUtils.setOnSafeClickListener(it, ClickHandler(this, 6)) }
        findViewById<View>(R.id.our_app_in_google_play_txt)?.let { AppUtils.setOnSafeClickListener(it, ClickHandler(this, 7)) }
        findViewById<View>(R.id.open_sources_licenses_img)?.let { AppUtils.setOnSafeClickListener(it, ClickHandler(this, 8)) }
        findViewById<View>(R.id.open_sources_licenses_txt)?.let { AppUtils.setOnSafeClickListener(it, ClickHandler(this, 9)) }
        findViewById<View>(R.id.contact_us_img)?.let { AppUtils.setOnSafeClickListener(it, ClickHandler(this, 0)) }
        findViewById<View>(R.id.contact_us_txt)?.let { AppUtils.setOnSafeClickListener(it, ClickHandler(this, 1)) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the up arrow is handled here: it finishes the screen through any shared-element
        // return transition. Every other item goes to the superclass.
        when (item.itemId) {
            android.R.id.home -> {
                supportFinishAfterTransition()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
