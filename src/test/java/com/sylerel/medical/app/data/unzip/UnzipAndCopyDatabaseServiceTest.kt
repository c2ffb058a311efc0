/*
 * Runs the unzip service through AppDriver and checks the status intent it reports. The success
 * case also opens the copied database file and counts its rows. The failure case replaces
 * AppDatabase's static instance with one whose context serves a base.zip that is not a zip, so the
 * service reads broken data through the same path it normally uses. tearDown resets the database
 * after each test.
 */
package com.sylerel.medical.app.data.unzip

import android.content.ContextWrapper
import android.content.res.AssetManager
import android.database.sqlite.SQLiteDatabase
import app.backup.AppDatabase
import com.sylerel.medical.app.AppDriver
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class UnzipAndCopyDatabaseServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = AppDriver.resetDatabase()

    @Test
    fun unzipsTheBundledDatabaseAndReportsSuccess() {
        val status = AppDriver.unzipDatabase()!!
        // Status 2 with progress 100 is what a finished, successful unzip reports.
        assertEquals(2, status.getIntExtra("process_status", 0))
        assertEquals(100, status.getIntExtra("progress", 0))
        // The database file is looked up by name in the folder that getDatabasePath uses.
        val file = File(app.getDatabasePath(AppDatabase.dbName).parentFile, AppDatabase.dbName)
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT COUNT(*) FROM dictionary", null).use { it.moveToFirst(); assertEquals(5, it.getInt(0)) }
        }
    }

    @Test
    fun aBrokenZipReportsTheErrorAndLeavesNoFile() {
        // The app's database object reads base.zip through its context's assets: hand it assets
        // in which base.zip is not a zip (an APK whose assets/base.zip is plain text).
        val apk = File(app.cacheDir, "broken.apk")
        // Builds a minimal APK, a zip whose only entry is assets/base.zip holding plain text, so
        // the asset exists but cannot be unpacked.
        ZipOutputStream(apk.outputStream()).use { z ->
            z.putNextEntry(ZipEntry("assets/base.zip")); z.write("not a zip".toByteArray()); z.closeEntry()
        }
        // The AssetManager constructor and addAssetPath are hidden platform APIs, so they are
        // called by reflection. Adding the APK path makes its assets folder readable through this
        // manager.
        val assets = AssetManager::class.java.getDeclaredConstructor().newInstance()
        AssetManager::class.java.getMethod("addAssetPath", String::class.java).invoke(assets, apk.path)
        // Only getAssets is overridden, so every other context call still goes to the real
        // application.
        val database = AppDatabase(object : ContextWrapper(app) {
            override fun getAssets(): AssetManager = assets
        })
        // Setting the static instance field makes the service use this database object instead of
        // the one it would create.
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, database)

        val status = AppDriver.unzipDatabase()!!
        // Status 3 with the err_unpack_db message is how the service reports a failed unpack.
        assertEquals(3, status.getIntExtra("process_status", 0))
        assertEquals(app.getString(R.string.err_unpack_db), status.getStringExtra("message"))
        // No file, not even a partial one, is left at the database path after the failure.
        assertFalse(File(database.dbPath, AppDatabase.dbName).exists())
    }
}
