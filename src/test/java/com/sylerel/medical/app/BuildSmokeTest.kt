/*
 * Checks that Robolectric runs at the expected SDK level and that the app's generated resources
 * resolve, by reading a string and a colour id from the R class. It runs under the plain platform
 * Application, so none of the app's own application class starts up.
 */
package com.sylerel.medical.app

import android.os.Build
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BuildSmokeTest {
    @Test
    fun appResourcesLoad() {
        assertEquals(35, Build.VERSION.SDK_INT)
        val app = RuntimeEnvironment.getApplication()
        // The R class sits in the application id's package, not in this test's package, so it is
        // named in full.
        assertEquals("Molecular Biology", app.getString(com.soft24hours.encyclopedia.molecular.biology.free.offline.R.string.app_name))
        assertEquals(0x7f060019, com.soft24hours.encyclopedia.molecular.biology.free.offline.R.color.accent)
    }
}
