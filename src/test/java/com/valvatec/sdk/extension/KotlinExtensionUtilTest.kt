/*
 * Checks the Kotlin extension helpers against a Robolectric application. It covers the key-value
 * config being saved, read back and removed, the default used for a missing or blank entry, the
 * same-day check on a Calendar, and the foreground check against the running-process list.
 * Clearing mGlobalCache between steps makes each read show what was persisted rather than what was
 * cached.
 */
package com.valvatec.sdk.extension

import android.app.ActivityManager
import android.app.Application
import com.valvatec.sdk.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

class KotlinExtensionUtilTest : AppTest() {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun configIsSavedReadBackAndRemoved() {
        app.saveSingleConfig("coins", 3)
        app.saveSingleConfig("name", "quiz")
        // The 3 was saved as an Int but reads back as the string "3", so getConfig hands out
        // strings whatever type was saved.
        assertEquals("3", app.getConfig()["coins"])
        mGlobalCache.clear() // a new process reads it from the preferences
        assertEquals(mapOf("coins" to "3", "name" to "quiz"), HashMap(app.getConfig()))
        app.removeConfig("coins")
        assertNull(app.getConfig()["coins"])
        mGlobalCache.clear()
        assertEquals(mapOf("name" to "quiz"), HashMap(app.getConfig()))
    }

    @Test
    fun removeBeforeAnySave() {
        // Removing a key that was never saved must neither throw nor leave an entry behind; the
        // later save still persists on its own.
        app.removeConfig("coins")
        app.saveSingleConfig("name", "quiz")
        mGlobalCache.clear()
        assertEquals(mapOf("name" to "quiz"), HashMap(app.getConfig()))
    }

    @Test
    fun defaultValueForMissingAndBlank() {
        val config = mapOf("level" to "7", "blank" to " ")
        assertEquals(7, config.getDefaultValue("level", 1) { it.toInt() })
        // A value of a single space counts as absent, so the default 1 comes back instead of a
        // parse of " ".
        assertEquals(1, config.getDefaultValue("blank", 1) { it.toInt() })
        assertEquals(1, config.getDefaultValue("missing", 1) { it.toInt() })
    }

    @Test
    fun sameDayComparesWithToday() {
        val now = Calendar.getInstance()
        assertTrue(now.isTheSameDay(System.currentTimeMillis()))
        // 86400000 ms is 24 hours back, the previous calendar day, so the check is false.
        assertFalse(now.isTheSameDay(System.currentTimeMillis() - 86400000L))
        // A null time is accepted and gives false.
        assertFalse(now.isTheSameDay(null))
    }

    @Test
    fun foregroundOnlyForTheAppsOwnForegroundProcess() {
        val manager = app.getSystemService(ActivityManager::class.java)
        // The only running process carries this app's package name and the test's own pid.
        val process = ActivityManager.RunningAppProcessInfo(app.packageName, android.os.Process.myPid(), null)
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        shadowOf(manager).setProcesses(listOf(process))
        assertTrue(app.isAppForeground())
        // Package and pid stay the same, so the false that follows comes from the importance
        // alone.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
        assertFalse(app.isAppForeground())
    }
}
