package com.sylerel.medical.app.ui.splashscreen

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.backup.host.TextLogMessage
import app.billing.BillingViewModel
import app.core.Logger2
import app.events.AppUtils
import app.language.install.SplashActivity
import app.language.install.StartupViewModel
import com.sylerel.medical.app.data.models.StaticData

/**
 * The splash screen stays until billing and startup loading both report ready, then hands off to
 * checkStartNextActivity.
 */
class FirstPrepare : SplashActivity() {

    lateinit var billingViewModel: BillingViewModel
    lateinit var firstPrepareViewModel: StartupViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extr = intent.extras
        if (extr != null) {

            // The language and target page change only when lang_code is passed. Without
            // page_internal_url, the page name becomes empty.
            if (extr.containsKey("lang_code")) {
                val forLangCode = extr.getString("lang_code", StaticData.DEFAULT_LANG)
                Logger2.logInfo("FindChangeLang", TextLogMessage(forLangCode, 4))
                val internalUrlPage = extr.getString("page_internal_url", "")
                super.setPageName(internalUrlPage)
                StaticData.saveLanguage(this, forLangCode!!)
            }
        }

        // The view models are scoped to this activity, so they survive recreation.
        val provider = ViewModelProvider(this)

        billingViewModel = provider[BillingViewModel::class.java]
        firstPrepareViewModel = provider[StartupViewModel::class.java]
        val isReadyA = billingViewModel.isLoading
        val isReadyB = firstPrepareViewModel.loadingFinished
        // Данные подготовлены, когда оба подисточника завершат загрузку
        val isReadyAll = AppUtils.zipLiveData(isReadyA, isReadyB)
        // The observer follows the activity lifecycle and passes every combined value on.
        isReadyAll.observe(this) { isLoadAll ->
            super.checkStartNextActivity(isLoadAll)
        }
    }
}
