/*
 * Shows the premium purchase screen driven by billing state. onCreate reads the sale id and origin
 * label from the intent, then observes a combineLatest of four BillingViewModel LiveData streams.
 * Each combined value re-renders the text and buy button through the two updateUI overloads, and a
 * tap queues the purchase on a background executor. While resumed, the activity is registered on
 * the bus from AppUtils.getDefaultInstance(), where a sticky PurchaseCompletedEvent restarts the
 * app at FirstPrepare.
 */
package com.sylerel.medical.app.ui.premiumscreen

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.billing.BillingViewModel
import app.billing.db.PremiumInfo
import app.billing.db.SkuDetailsInfo
import app.core.DetailBackgroundTask
import app.events.PurchaseCompletedEvent
import app.events.AppUtils
import app.livedata.combineLatest
import app.premium.CombineFunction
import com.amazon.aps.shared.util.a_2
import com.android.billingclient.api.Purchase
import com.google.android.play.core.splitcompat.SplitCompat
import com.sylerel.medical.app.billingrepo.BillingRepository
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.ui.common.LocaleHelper
import com.sylerel.medical.app.ui.splashscreen.FirstPrepare
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import io.sentry.hints.AppServices
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.Date

class PremiumBayActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate just before the !! uses that follow it.
     */
    private var billingViewModel: BillingViewModel? = null
    /**
     * Origin label and SKU id; onCreate sets both before it starts observing, so renders never see
     * null.
     */
    private var placeFrom: String? = null
    private var saleid: String? = null

    /**
     * The first entry whose sku matches gives " - " plus its price, e.g. "1.99" yields " - 1.99".
     * No match or an empty list yields "", so the label shows no price.
     */
    private fun getPrice(sku: String, skuDetailsList: List<SkuDetailsInfo>): String {
        for (skuDetails in skuDetailsList) {
            if (skuDetails.sku == sku) {
                return " - " + skuDetails.price
            }
        }
        return ""
    }

    /**
     * Works in priority order: a non-empty error disables the button and shows the error as a
     * toast. Otherwise an entitled user sees purchase details with the button disabled. Otherwise
     * the two-argument overload renders the not-owned state.
     */
    private fun updateUI(cachedPurchases: List<Purchase>, premiumInfo: PremiumInfo, errorBilling: String, skuDetailsList: List<SkuDetailsInfo>) {
        val bayButton = findViewById<Button>(R.id.bayButton)
        val upgradeText = findViewById<TextView>(R.id.upgradeText)
        val textBenefits = findViewById<TextView>(R.id.textBenefits)
        if (errorBilling.isNotEmpty()) {
            upgradeText.setText(R.string.do_more_with_premium_text)
            textBenefits.setText(R.string.do_more_with_premium_what)
            bayButton.setText(R.string.system_error)
            bayButton.isEnabled = false
            AppServices.showLongToast(errorBilling)
        } else if (premiumInfo.entitled) {
            var timeDate = "-"
            var orderId = "-"
            // The first non-pending purchase wins; with none, date and order id stay "-". The date
            // is formatted in the default time zone.
            for (cachedPurchase in cachedPurchases) {
                if (cachedPurchase.purchaseState != Purchase.PurchaseState.PENDING) {
                    val date = Date(cachedPurchase.purchaseTime)
                    timeDate = SimpleDateFormat("yyyy-MM-dd").format(date)
                    orderId = cachedPurchase.orderId
                    break
                }
            }
            upgradeText.setText(R.string.do_more_with_premium_text_purchased)
            textBenefits.text = getString(R.string.premium_is_bay, timeDate, orderId)
            bayButton.setText(R.string.already_purchased)
            bayButton.isEnabled = false
        } else {
            upgradeText.setText(R.string.do_more_with_premium_text)
            textBenefits.setText(R.string.do_more_with_premium_what)

            updateUI(cachedPurchases, skuDetailsList)
        }
    }

    /**
     * Any cached purchase at all means the pending state: the text shows the first PENDING
     * purchase (or "-"), the button is disabled, and the method returns before a listener is set.
     * Otherwise "sale1" shows both the default and sale prices, and any other sale id shows only
     * the default price.
     */
    private fun updateUI(cachedPurchases: List<Purchase>, skuDetailsList: List<SkuDetailsInfo>) {
        val bayButton = findViewById<Button>(R.id.bayButton)
        val textBenefits = findViewById<TextView>(R.id.textBenefits)

        // These locals fix the values the click listener will use.
        val from = placeFrom
        val saleId = saleid

                    if (!cachedPurchases.isEmpty()) {
                        var timeDate = "-"
                        var orderId = "-"
                        for (cachedPurchase in cachedPurchases) {
                            if (cachedPurchase.purchaseState == Purchase.PurchaseState.PENDING) {
                                val date = Date(cachedPurchase.purchaseTime)
                                timeDate = SimpleDateFormat("yyyy-MM-dd").format(date)
                                orderId = cachedPurchase.orderId
                                break
                            }
                        }
                        textBenefits.text = getString(R.string.premuim_is_panding, timeDate, orderId)
                        bayButton.setText(R.string.panding_purchased)
                        bayButton.isEnabled = false
                        return
                    } else if (saleid == "sale1") {
                        val priceDefault = getPrice("com.ads.disable", skuDetailsList)
                        val priceSale = getPrice("sale1", skuDetailsList)
                        val textBuy = getString(R.string.do_more_with_premium_text_sale, priceDefault, priceSale)
                        // Html.fromHtml renders markup in the formatted resource instead of
                        // showing it as text.
                        textBenefits.text = Html.fromHtml(textBuy)
                        bayButton.text = getString(R.string.bay_premium_button) + priceSale
                    } else {
                        val priceDefault = getPrice("com.ads.disable", skuDetailsList)
                        textBenefits.setText(R.string.do_more_with_premium_what)
                        bayButton.text = getString(R.string.bay_premium_button) + priceDefault
                    }

                    // A tap queues the purchase (repository singleton, sale id, this activity,
                    // origin) on the background executor and tracks event 1; cancel tracks 0.
                    bayButton.setOnClickListener {
                        val billingRepository = BillingRepository.getInstance()
                        DetailBackgroundTask.getExecutor().execute(a_2(billingRepository, saleId, this@PremiumBayActivity, from))
                        TrackerUtils.premium_bay(1)
                    }

    }

    /**
     * The locale-wrapped context is attached first; SplitCompat then makes split resources
     * available here.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
        SplitCompat.installActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        StaticData.prepareActivity(this, false)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_premium_bay)

        val intent = intent
        val b = intent.extras
        placeFrom = getString(R.string.BuyEventStartFromPremiumActivity)
        saleid = "com.ads.disable"
        // Bundle getString falls back for each missing key, so startPremiumBayActivity, which puts
        // only the origin, leaves the sale id at "com.ads.disable".
        if (b != null) {
            placeFrom = b.getString(ARG_FROM_ID, getString(R.string.BuyEventStartFromPremiumActivity))
            saleid = b.getString(ARG_SALE_ID, "com.ads.disable")
        }

        findViewById<View>(R.id.imgScan).visibility = View.GONE
        findViewById<View>(R.id.txtScan).visibility = View.GONE

        findViewById<Button>(R.id.cancelButton).setOnClickListener {
            finish()
            TrackerUtils.premium_bay(0)
        }

        billingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
        // The tuple order is purchases, premium info, error text, SKU details; this activity is
        // the lifecycle owner.
        combineLatest(billingViewModel!!.purchaseLiveData, billingViewModel!!.premiumLiveData, billingViewModel!!.errorLiveData, billingViewModel!!.skuDetailsLiveData, CombineFunction).observe(this) { (cachedPurchases, premiumInfo, errorBilling, skuDetailsList) -> updateUI(cachedPurchases, premiumInfo, errorBilling, skuDetailsList) }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    /**
     * Paired with the register in onResume, so this activity receives bus events only between
     * resume and pause.
     */
    override fun onPause() {
        AppUtils.getDefaultInstance().unregister(this)
        super.onPause()
    }

    public override fun onResume() {
        super.onResume()
        AppUtils.getDefaultInstance().register(this)
    }

    /**
     * Sticky delivery means an event posted before onResume's register still arrives, on the main
     * thread. Removing every sticky event under the bus's monitor keeps the event from arriving
     * again on a later register.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onStartRestartAfterPurchase(event: PurchaseCompletedEvent?) {
        val eventBus = AppUtils.getDefaultInstance()
        synchronized(eventBus) {
            eventBus.removeAllStickyEvents()
        }
        restart()
    }

    /**
     * Below Android Q, an immutable PendingIntent for FirstPrepare is set on AlarmManager (the
     * indexed assignment) to fire 500 ms later on the wall clock. From Q on, FirstPrepare starts
     * directly in a new task that clears the old one. Both paths finish this activity.
     */
    fun restart() {

        val mStartActivity = Intent(this@PremiumBayActivity, FirstPrepare::class.java)

        AppServices.ensureApplication()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val mPendingIntent = PendingIntent.getActivity(applicationContext, 0, mStartActivity, PendingIntent.FLAG_IMMUTABLE)
            val mgr = getSystemService(ALARM_SERVICE) as AlarmManager
            mgr[AlarmManager.RTC, System.currentTimeMillis() + 500] = mPendingIntent
            finish()
        } else {
            mStartActivity.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(mStartActivity)
            finish()
        }

    }

    companion object {

        private const val TAG = "PremiumBayActivity"

        private const val ARG_FROM_ID = "from_id"
        private const val ARG_SALE_ID = "saleid"

        /**
         * Only the origin label is put, so the screen opens on the default SKU.
         */
        @Synchronized
        @JvmStatic
        fun startPremiumBayActivity(@StringRes contentId: Int, context: Context) {
            val intent = Intent(context, PremiumBayActivity::class.java)
            intent.putExtra(ARG_FROM_ID, context.getString(contentId))
            context.startActivity(intent)
        }

        /** The buy button's action for a dialog's button: the purchase of [saleId] off the main thread. */
        @JvmStatic
        fun onBuyButtonClick(activity: PremiumBayActivity, saleId: String, from: String, v: View?) {
            DetailBackgroundTask.getExecutor().execute(a_2(BillingRepository.getInstance(), saleId, activity, from))
            TrackerUtils.premium_bay(1)
        }
    }
}
