/*
 * Sets up the splash logo animation on the activity: analytics starts first, six animation
 * resources are stored in activity fields, listener registration follows, and the step routine
 * runs last.
 */
package app.language.install

import android.content.Context
import android.view.animation.AnimationUtils

import com.sylerel.medical.app.utils.analytics.TrackerUtils
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

/**
 * Loads the logo animations, registers this activity as their listener and runs the first animation step.
 */
suspend fun SplashActivity.initAnimations() {
    TrackerUtils.initFirebaseAnalytics()

    val context: Context = applicationContext
    smallArrowAnimation = AnimationUtils.loadAnimation(context, R.anim.logosmallarrow)
    bigArrowAnimation = AnimationUtils.loadAnimation(context, R.anim.logobigarrow)
    slideLeftAnimation = AnimationUtils.loadAnimation(context, R.anim.logoroundleft)
    hoursSlideAnimation = AnimationUtils.loadAnimation(context, R.anim.logolefttext)
    logoSlideAnimation = AnimationUtils.loadAnimation(context, R.anim.logolefttext24)
    roundLogoAnimation = AnimationUtils.loadAnimation(context, R.anim.logohide)
    // Only four of the six animations report to the activity; the big arrow and round logo
    // animations get no listener here.
    smallArrowAnimation?.setAnimationListener(this)
    hoursSlideAnimation?.setAnimationListener(this)
    slideLeftAnimation?.setAnimationListener(this)
    logoSlideAnimation?.setAnimationListener(this)
    runAnimationStep()
}
