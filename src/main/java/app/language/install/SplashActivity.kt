/*
 * Shows the splash screen while two separate jobs run: a four-step logo animation and a database
 * unzip done by UnzipAndCopyDatabaseService. The animation chains itself through onAnimationEnd,
 * and the unzip reports back through UnzipStatusReceiver broadcasts. Each path sets its own flag,
 * and finishIfReady opens ItemsListActivity only once both animationsFinished and unzipFinished
 * are true. The receiver is registered between onStart and onStop, and the split install listener
 * between onResume and onPause. The installed split modules decide whether the unzip can use the
 * images module.
 */
package app.language.install

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import app.adnetwork.LifecycleUtils
import app.backup.host.ConfirmDialogListener
import app.core.FeatureNames
import app.core.AppLog
import app.errors.ErrorReporter

import com.google.android.play.core.splitcompat.SplitCompat
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.data.unzip.UnzipAndCopyDatabaseService
import com.sylerel.medical.app.ui.common.LocaleHelper
import com.sylerel.medical.app.ui.common.circleprogress.CircleProgress
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts as the listener for its own logo animations, so onAnimationEnd is where one animation step
 * hands over to the next.
 */
abstract class SplashActivity : AppCompatActivity(), Animation.AnimationListener {
    /**
     * Request code that onActivityResult matches to recognise the result of the module install
     * flow; any other code goes to the superclass.
     */
    val installRequestCode = 1

    var smallArrowAnimation: Animation? = null
    var bigArrowAnimation: Animation? = null
    var slideLeftAnimation: Animation? = null
    var hoursSlideAnimation: Animation? = null
    var logoSlideAnimation: Animation? = null
    var roundLogoAnimation: Animation? = null

    var smallArrowImage: ImageView? = null
    var bigArrowImage: ImageView? = null
    var roundLogoImage: ImageView? = null
    var logo24Image: ImageView? = null
    var hoursLogoImage: ImageView? = null

    /**
     * The animation path and the unzip path each set one of these flags. Both paths then call
     * finishIfReady, so whichever path completes second triggers the navigation.
     */
    @Volatile var animationsFinished = false
    @Volatile var unzipFinished = false

    var progressView: CircleProgress? = null
    var messageView: TextView? = null
    /**
     * Passed to the unzip service as the withFulltextSearch extra when the unzip starts.
     */
    var withFulltextSearch = false

    lateinit var manager: SplitInstallManager
    val splitInstallListener = LanguageInstallListener(this)

    /**
     * Which logo step runAnimationStep plays next, from 1 to 4; onAnimationEnd sets it explicitly
     * before each call.
     */
    var animationStep = 1

    /**
     * Forwarded to ItemsListActivity as the page_name extra; it stays empty unless setPageName is
     * called.
     */
    private var pageName = ""

    var unzipReceiver: UnzipStatusReceiver? = UnzipStatusReceiver(this)

    override fun attachBaseContext(base: Context) {
        // The base context is wrapped by LocaleHelper first, then SplitCompat.installActivity
        // makes code and resources of installed split modules reachable from this activity.
        super.attachBaseContext(LocaleHelper.onAttach(base))
        SplitCompat.installActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        StaticData.setupActivity(this, false)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.splashscreen_activity)

        smallArrowImage = findViewById(R.id.imageView_logo_smallarrow)
        bigArrowImage = findViewById(R.id.imageView_logo_bigarrow)
        roundLogoImage = findViewById(R.id.imageView_logo_round)
        logo24Image = findViewById(R.id.imageView_logo24)
        hoursLogoImage = findViewById(R.id.imageView_logo_hours)
        progressView = findViewById(R.id.progressContainer)
        messageView = findViewById(R.id.message)

        manager = FeatureNames.splitInstallManager

        // launchWhenResumed holds initAnimations until the activity is resumed, so the animations
        // do not start while it is off screen.
        lifecycleScope.launchWhenResumed { initAnimations() }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLog.logInfo("FirstPrepareBase", ClearLanguagesLogMessage.ON_DESTROY)
        unzipReceiver = null

        // Each animation loses its listener, so a pending end callback cannot advance the steps on
        // a destroyed activity.
        smallArrowAnimation?.setAnimationListener(null)
        smallArrowAnimation = null

        bigArrowAnimation?.setAnimationListener(null)
        bigArrowAnimation = null

        slideLeftAnimation?.setAnimationListener(null)
        slideLeftAnimation = null

        hoursSlideAnimation?.setAnimationListener(null)
        hoursSlideAnimation = null

        logoSlideAnimation?.setAnimationListener(null)
        logoSlideAnimation = null

        roundLogoAnimation?.setAnimationListener(null)
        roundLogoAnimation = null
    }

    override fun onStop() {
        // Paired with the registration in onStart, so status broadcasts only update the views
        // while the activity is started.
        unregisterReceiver(unzipReceiver)
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
        val filter = IntentFilter()
        // Only broadcasts carrying this action reach UnzipStatusReceiver.
        filter.addAction("com.sylerel.medical.app.data.unzip.action.STATUS")
        // Android 13+ needs the receiver registered with an export flag
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.registerReceiver(
                this,
                unzipReceiver,
                filter, ContextCompat.RECEIVER_NOT_EXPORTED
            )
        } else {
            registerReceiver(unzipReceiver, filter)
        }
    }

    override fun onResume() {
        // The split install listener receives install updates only between onResume and onPause.
        manager.registerListener(splitInstallListener)
        super.onResume()
    }

    override fun onPause() {
        manager.unregisterListener(splitInstallListener)
        super.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == installRequestCode) {
            // A cancelled install counts as a failure only if the current language is still
            // missing. In that case a toast is shown and showToast finishes the activity four
            // seconds later. Otherwise the language is already installed, and the offline data is
            // reset instead.
            if (resultCode == RESULT_CANCELED) {
                if (!manager.installedLanguages.contains(StaticData.lang)) {
                    showToast("The user cancelled module installation")
                } else {
                    lifecycleScope.launch { resetOfflineData() }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        // The chain runs like this: the small arrow's end starts step 2 (slide left), the
        // slide-left end starts step 3 (24 logo), and the logo slide end starts step 4 (hours
        // logo). The hours slide end marks the animations finished. Each branch sets animationStep
        // itself because runAnimationStep leaves it one past the step it played.
        if (animation === smallArrowAnimation) {
            animationStep = 2
            runAnimationStep()
        }
        if (animation === slideLeftAnimation) {
            animationStep = 3
            runAnimationStep()
        }
        if (animation === logoSlideAnimation) {
            animationStep = 4
            runAnimationStep()
        }
        if (animation === hoursSlideAnimation) {
            animationsFinished = true
            finishIfReady()
        }
    }

    override fun onAnimationRepeat(animation: Animation) {}

    // Plays one step of the logo animation; the next step is started from onAnimationEnd
    fun runAnimationStep() {
        // Step 1 plays the arrow animations together with the round logo animation on the 24 and
        // hours logos. Of these, only the small arrow's end advances the chain.
        if (animationStep == 1) {
            shortenAnimation(smallArrowAnimation)
            shortenAnimation(bigArrowAnimation)
            smallArrowImage!!.startAnimation(smallArrowAnimation)
            bigArrowImage!!.startAnimation(bigArrowAnimation)
            logo24Image!!.startAnimation(roundLogoAnimation)
            hoursLogoImage!!.startAnimation(roundLogoAnimation)
        }
        if (animationStep == 2) {
            // Converts -100 dp to pixels for the current density. At density 2.0 this is -200 px,
            // so the arrows and round logo slide 200 px left and stay there because fillAfter is
            // set.
            val currentXDelta: Float = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, -100f,
                resources.displayMetrics
            )
            slideLeftAnimation = TranslateAnimation(0f, currentXDelta, 0f, 0f)
            slideLeftAnimation!!.setDuration(300)
            // The duration is set to 300 ms first, then shortened to 100 ms when the app has been
            // launched before.
            shortenAnimation(slideLeftAnimation)
            slideLeftAnimation!!.fillAfter = true
            slideLeftAnimation!!.setAnimationListener(this)
            smallArrowImage!!.startAnimation(slideLeftAnimation)
            bigArrowImage!!.startAnimation(slideLeftAnimation)
            roundLogoImage!!.startAnimation(slideLeftAnimation)
        }
        if (animationStep == 3) {
            // -15 dp becomes -30 px at density 2.0. Negated, the logo slides from 2000 px right of
            // its position to 30 px right of it and stays there.
            val currentXDelta: Float =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -15f, resources.displayMetrics)
            logoSlideAnimation  = TranslateAnimation(2000f, -currentXDelta, 0f, 0f)
            logoSlideAnimation!!.setDuration(300)
            shortenAnimation(logoSlideAnimation)
            logoSlideAnimation!!.fillAfter = true
            logoSlideAnimation!!.setAnimationListener(this)
            logo24Image!!.alpha = 1f
            logo24Image!!.startAnimation(logoSlideAnimation)
        }
        if (animationStep == 4) {
            val currentXDelta: Float =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -15f, resources.displayMetrics)
            // Same geometry as step 3, applied to the hours logo; its end is the last step and
            // sets animationsFinished.
            hoursSlideAnimation  = TranslateAnimation(2000f, -currentXDelta, 0f, 0f)
            hoursSlideAnimation!!.setDuration(300)
            shortenAnimation(hoursSlideAnimation)
            hoursSlideAnimation!!.fillAfter = true
            hoursSlideAnimation!!.setAnimationListener(this)
            hoursLogoImage!!.alpha = 1f
            hoursLogoImage!!.startAnimation(hoursSlideAnimation)
        }
        // Leaves the counter one past the step just played; onAnimationEnd overwrites it with the
        // exact next step.
        animationStep++
    }

    fun finishIfReady() {
        // Called from both completion paths, and navigation happens only on the call that finds
        // both flags true. The launch count is raised by one, which makes shortenAnimation use 100
        // ms animations on later launches. The splash then finishes, so back does not return to
        // it.
        if (animationsFinished && unzipFinished) {
            AppLog.logDebug("SplitMsg", ClearLanguagesLogMessage.CLEAR_START)
            AppLog.logDebug("SplitMsg", ClearLanguagesLogMessage.CLEAR_END)
            val intent = Intent(this, ItemsListActivity::class.java)
            intent.putExtra("page_name", pageName)
            startActivity(intent)
            lifecycleScope.launch { StaticData.saveLaunchCount(applicationContext, StaticData.getLaunchCount() + 1) }
            finish()
        }
    }

    fun showIntentError(e: IntentSender.SendIntentException?) {
        Toast.makeText(
            this, ErrorReporter.describe(e!!), Toast.LENGTH_LONG
        ).show()
    }

    fun showToast(message: String) {
        // Main.immediate shows the toast at once when already on the main thread. The activity
        // finishes 4000 ms later, so every message shown here also closes the splash.
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            AppLog.logInfo("SplitMsg") {
                "MyActivity.showToast $message"
            }
            Toast.makeText(this@SplashActivity, message, Toast.LENGTH_LONG).show()
            Handler().postDelayed({ finish() }, 4000)
        }
    }

    /**
     * Called with each combined value of (billing loading, startup loading finished). Once billing
     * no longer loads and the startup tasks have finished, the language and module check runs,
     * which then starts the unzip. It runs once per activity instance.
     */
    fun checkStartNextActivity(isLoadAll: Any?) {
        // Any value that is not a Pair, including null, is ignored; both components must be
        // exactly true.
        val ready = isLoadAll as? Pair<*, *> ?: return
        if (ready.first == true && ready.second == true && !nextActivityChecked) {
            nextActivityChecked = true
            lifecycleScope.launch { loadAndSwitchLanguage() }
        }
    }

    /**
     * Set before the coroutine launches, so a second ready value arriving meanwhile is also
     * ignored.
     */
    private var nextActivityChecked = false

    fun setPageName(name: String) {
        pageName = name
    }

    fun startUnzip(lang: String) {

        AppLog.logDebug("SplitMsg") {
            "startUnzip called with lang=$lang"
        }

        // Both languages are normalized before comparing, so forms that LifecycleUtils treats as
        // equal do not cause a restart.
        val currentLocaleLanguage = LifecycleUtils.normalizeLanguage(StaticData.lang)
        val requestedLanguage = LifecycleUtils.normalizeLanguage(lang)

        // When the languages differ, the activity is recreated and this instance does not start
        // the unzip; attachBaseContext applies the locale again on the new instance.
        if (currentLocaleLanguage != requestedLanguage) {

            AppLog.logDebug("SplitMsg") {
                "Intermediate restart for language sync"
            }

            recreate()
            return
        }

        // With offline images, the feature name is built from the features_name_template string
        // and the language; otherwise the literal "empty" is looked up. module_assets is true only
        // when that name is among the installed modules.
        val imagesFeatureName = if (StaticData.images_offline) {
            this.getString(R.string.features_name_template, lang)
        } else {
            "empty"
        }

        StaticData.module_assets = manager.installedModules.contains(imagesFeatureName)

        AppLog.logInfo("SplitMsg") { "startUnzip lang=$lang, module_assets=${StaticData.module_assets}" }

        try {
            // If starting the service fails, the failure is logged and not rethrown; unzipFinished
            // then stays false, so finishIfReady does not navigate.
            val intent = Intent(baseContext, UnzipAndCopyDatabaseService::class.java)
            intent.action = "com.sylerel.medical.app.data.unzip.action.ACTION_START_UNZIP"
            intent.putExtra("withFulltextSearch", withFulltextSearch)
            baseContext.startService(intent)
        } catch (e: Exception) {
            AppLog.logError("SplitMsg", e, InstallLogMessage.START_UNZIP_FAILED)
        }
    }

    fun updateProgress(progress: Int, message: String?) {
        // Runs on the main thread so callers on any thread can use it. Missing views are skipped,
        // and both views become visible on the first update.
        lifecycleScope.launch(Dispatchers.Main) {
            AppLog.logDebug("SplitMsg") {
                "updateProgressUpdate progress=$progress, text=$message"
            }

            val progressContainer = progressView
            if (progressContainer != null) {
                progressContainer.visibility = View.VISIBLE
                progressContainer.setProgress(progress)
            }

            val messageText = messageView
            if (messageText != null) {
                messageText.visibility = View.VISIBLE
                messageText.text = message
            }
        }
    }

    companion object {
        const val NO_FLAGS: Int = 0

        @JvmStatic
        fun shortenAnimation(animation: Animation?) {
            // The first launch (count 0) keeps the full durations, such as 300 ms; any later
            // launch sets 100 ms. The animation must be non-null whenever the count is above 0.
            if (StaticData.getLaunchCount() > 0) {
                animation!!.setDuration(100)
            }
        }

        @JvmStatic
        fun showErrorDialog(activity: SplashActivity, message: String?) {
            // The dialog cannot be dismissed with back or an outside tap; its only button is the
            // close button handled by ConfirmDialogListener.
            val builder = AlertDialog.Builder(activity)
            builder.setTitle("Error")
                .setMessage(message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .setNegativeButton(activity.getString(R.string.close_app),
                    ConfirmDialogListener(activity, 2))
            val alert = builder.create()
            alert.show()
        }
    }
}
