/*
 * Turns offline images off, saves settings, then unzips for the stored language without any split
 * install.
 */
package app.language.install

import com.sylerel.medical.app.data.models.StaticData
import kotlinx.coroutines.GlobalScope

suspend fun SplashActivity.resetOfflineData() {
    StaticData.images_offline = false
    val context = baseContext
    StaticData.saveSettings(context, GlobalScope)
    val lang = StaticData.lang
    startUnzip(lang)
}
