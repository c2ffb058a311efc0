/*
 * Keeps the main screen's search state: a StateFlow of chip states for name and full-text search,
 * plus plain fields the activity reads and writes. Chip taps move the states through
 * refreshSearchState and updateNameSearchState, and createSearchArgs turns the current states into
 * loader arguments. The full-text install runs through awaitInstall on the split install manager
 * and reports failures as a DownloadFeatureError chip state. Setup and install work run in
 * viewModelScope, so they stop when the model is cleared.
 */
package app.backup.host

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.AppLog
import com.google.android.play.core.splitinstall.SplitInstallException
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode
import com.sylerel.medical.app.data.models.CategoryInfo
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.coroutines.suspendCoroutine

class MainScreenViewModel : ViewModel() {

    val tag: String = "MainScreenViewModel"

    /**
     * Starts from the stored full-text search count, with name search in its default state and the
     * full-text index marked ready.
     */
    val uiState = MutableStateFlow(
        MainScreenUiState(
            PreferencesHelper.countFulltextSearch,
            true,
            NameSearchChecked,
            FulltextNotStarted
        )
    )

    /**
     * Must be assigned before awaitInstall runs, or the call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var splitInstallManager: SplitInstallManager
    /**
     * Consumed and cleared by releaseFulltextSearch.
     */
    var fulltextSearchPending = false
    var searchActive: Boolean = false
    /**
     * Compared by equality, and every FilterQuery equals every other.
     */
    var dataSource: FilterQuery = FilterQuery()
    var currentCategory: CategoryInfo = CategoryInfo(0, "")
    var initialized: Boolean = true
    /**
     * Null while no install session id is stored.
     */
    var installSessionId: Int? = null
    /**
     * Read once, when the model is created.
     */
    var dataMode = StaticData.getDataMode()
    var showChangeViewItem = false
    var showChangeViewInCategory = false
    var searchParams: SearchParams? = null

    /**
     * Launched in viewModelScope, so the check is cancelled if the model is cleared first.
     */
    init {
        // The install check runs off the main thread as soon as the model is created.
        viewModelScope.launch(Dispatchers.Default, block = FulltextInstallCheckAction(this@MainScreenViewModel))
    }

    /**
     * Logs, then hands the whole setup to FulltextSearchInitializer on the IO dispatcher; each
     * call starts a new coroutine, and calls are not merged.
     */
    fun initializeData() {
        AppLog.logInfo(tag, LogMessageLambda.downloadFulltextStartLog)
        viewModelScope.launch(Dispatchers.IO) {
            FulltextSearchInitializer(this@MainScreenViewModel).initialize()
        }
    }

    fun releaseFulltextSearch() {
        // The stored count is decreased only while a search is pending and full-text search is not
        // active. Once the count drops below zero, the UI shows -1 and an unchecked filter
        // state.
        if (fulltextSearchPending) {
            if (!PreferencesHelper.isFulltextSearchActive()) {
                // Worked example: a returned value of 2 shows 2, and a returned -1 shows -1 and
                // unchecks the chip.
                val value = PreferencesHelper.fullTextActiveCountDecrease()
                if (value < 0) {
                    uiState.update {
                        it.copy(
                            fullTextActiveCountFromInstall = -1,
                            filterFulltext = FulltextUnchecked
                        )
                    }
                } else {
                    uiState.update { it.copy(fullTextActiveCountFromInstall = value) }
                }
            }
        }
        // Cleared on every call, so a second call without a new pending search changes nothing.
        fulltextSearchPending = false
    }

    fun refreshSearchState() {
        // Toggle cycle: checked goes to unchecked while name search is checked (otherwise the
        // uncheck is refused), and a refused uncheck goes back to checked. Unchecked and installed
        // settle to locked only when search is inactive and the count is zero or less. Any other state is
        // kept.
        uiState.update { currentState ->
            when (currentState.filterFulltext) {
                // Example: checked full text with name search unchecked becomes
                // FulltextUncheckRefused, and the next tap turns it back into FulltextChecked.
                FulltextChecked -> {
                    when (currentState.filterName) {
                        NameSearchChecked -> FulltextUnchecked
                        else -> FulltextUncheckRefused
                    }
                }
                FulltextUnchecked, FulltextInstalled -> {
                    // Example: when search is not active, a count of 0 gives FulltextLocked and a
                    // count of 3 gives FulltextChecked.
                    if (!PreferencesHelper.isFulltextSearchActive() && PreferencesHelper.countFulltextSearch <= 0) {
                        FulltextLocked
                    } else {
                        FulltextChecked
                    }
                }
                FulltextUncheckRefused -> {
                    FulltextChecked
                }
                else -> {
                    currentState.filterFulltext // Retain current state
                }
            }.let { newState ->
                currentState.copy(filterFulltext = newState)
            }
        }
    }


    /**
     * Mirrors the full-text toggle. Neither toggle turns its chip off unless the other chip is
     * checked, and a refused uncheck becomes checked on the next call.
     */
    fun updateNameSearchState() {
        // With no else branch, a new name-filter state needs its own branch here to compile.
        uiState.update { currentState ->
            when (currentState.filterName) {
                // Leaving the default name state turns name search off only when full-text search
                // is checked.
                NameSearchChecked -> when (currentState.filterFulltext) {
                    FulltextChecked -> NameSearchUnchecked
                    else -> NameSearchUncheckRefused
                }
                NameSearchUnchecked, NameSearchUncheckRefused -> NameSearchChecked
            }.let { newState ->
                currentState.copy(filterName = newState)
            }
        }
    }


    /**
     * The flags are only ever put as true; a missing key means that search kind is off.
     */
    fun createSearchArgs(filter: String): Bundle {
        // Each call builds a fresh Bundle from the state at that moment; later chip changes do not
        // affect it.
        return Bundle().apply {
            putString("filter", filter)

            // A refused uncheck still searches by name, because the chip stayed on:
            // NameSearchUncheckRefused puts search_by_name just as NameSearchChecked does.
            when (uiState.value.filterName) {
                is NameSearchChecked, NameSearchUncheckRefused -> {
                    putBoolean("search_by_name", true)
                }
                else -> {
                    // No action needed for NameSearchUnchecked
                }
            }
            // Only the checked and refused-uncheck full-text states add search_by_fulltext;
            // locked, installing and not-started states leave it out.
            when (uiState.value.filterFulltext) {
                is FulltextChecked, FulltextUncheckRefused -> {
                    putBoolean("search_by_fulltext", true)
                }
                else -> {
                    // No action needed for the other states
                }
            }
        }
    }

    /**
     * Any message shows as the chip's error state, replacing whatever full-text state was there.
     */
    fun showMessage(message: String) {
        uiState.update {
            it.copy(filterFulltext = DownloadFeatureError(message))
        }
    }

    /**
     * Never throws. It resumes with the session id on success or a DownloadFeatureError on
     * failure, so callers must check the result type.
     */
    suspend fun awaitInstall(request: SplitInstallRequest): Any {
        // suspendCoroutine is not cancellable: cancelling the caller does not stop the install
        // task, and the coroutine waits until one of the listeners fires.
        return suspendCoroutine { continuation ->
            splitInstallManager.startInstall(request)
                .addOnSuccessListener(SuccessCallbackAdapter<Int> { sessionId -> continuation.resume(sessionId) })
                .addOnFailureListener { exception ->
                    val errorMessage: String =
                        if (exception is SplitInstallException) {
                            AppLog.logError(tag, exception) { "startInstall failed" }
                            val installErrorCode = exception.errorCode
                            // The Play error code picks the message; for example, NETWORK_ERROR
                            // gives "Network error".
                            installErrorMessage(installErrorCode)
                        } else {
                            // Must match the INTERNAL_ERROR branch in installErrorMessage to get the
                            // internal-error text.
                            val installErrorCode = SplitInstallErrorCode.INTERNAL_ERROR
                            AppLog.logError(tag, exception) { "startInstall failed" }
                            installErrorMessage(installErrorCode)
                        }
                    continuation.resume(DownloadFeatureError(errorMessage))
                }
        }
    }

    /**
     * awaitInstall uses this to build the DownloadFeatureError message shown in the chip.
     */
    fun installErrorMessage(errorCode: Int): String {
        // Codes not listed fall through to a message that includes the raw code.
        return when (errorCode) {
            SplitInstallErrorCode.NO_ERROR -> "No error"
            SplitInstallErrorCode.ACTIVE_SESSIONS_LIMIT_EXCEEDED -> "Active sessions limit exceeded"
            SplitInstallErrorCode.MODULE_UNAVAILABLE -> "Module unavailable"
            SplitInstallErrorCode.INVALID_REQUEST -> "Invalid request"
            SplitInstallErrorCode.SESSION_NOT_FOUND -> "Session not found"
            SplitInstallErrorCode.API_NOT_AVAILABLE -> "API not available"
            SplitInstallErrorCode.NETWORK_ERROR -> "Network error"
            SplitInstallErrorCode.ACCESS_DENIED -> "Access denied"
            SplitInstallErrorCode.INCOMPATIBLE_WITH_EXISTING_SESSION -> "Incompatible with existing session"
            SplitInstallErrorCode.SERVICE_DIED -> "Service died (deprecated)"
            SplitInstallErrorCode.INSUFFICIENT_STORAGE -> "Insufficient storage"
            SplitInstallErrorCode.SPLITCOMPAT_VERIFICATION_ERROR -> "SplitCompat verification error"
            SplitInstallErrorCode.SPLITCOMPAT_EMULATION_ERROR -> "SplitCompat emulation error"
            SplitInstallErrorCode.SPLITCOMPAT_COPY_ERROR -> "SplitCompat copy error"
            SplitInstallErrorCode.PLAY_STORE_NOT_FOUND -> "Play Store not found"
            SplitInstallErrorCode.APP_NOT_OWNED -> "App not owned"
            SplitInstallErrorCode.INTERNAL_ERROR -> "Internal error"
            else -> "Unknown error code: $errorCode"
        }
    }
}
