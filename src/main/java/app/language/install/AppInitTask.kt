/*
 * Runs startup initialization for the view model's application: the static data first, then
 * AppServices.ensureApplication.
 */
package app.language.install

import android.app.Application

import com.sylerel.medical.app.data.models.StaticData

internal suspend fun initApp(viewModel: StartupViewModel) {
    val application: Application = viewModel.getApplication<Application>()

    StaticData.initialize(application)

    io.sentry.hints.AppServices.ensureApplication()
}
