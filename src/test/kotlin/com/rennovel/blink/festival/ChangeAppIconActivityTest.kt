/*
 * Checks that the app-icon screen cannot be created when its installation check fails. Creating it
 * runs into a refused process exit, and no further activity is started.
 */
package com.rennovel.blink.festival

import com.rennovel.blink.StartRunner
import com.rennovel.blink.withExitRefused
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@Category(StartRunner::class)
@RunWith(StartRunner::class)
class ChangeAppIconActivityTest {
    /** The installation check stays in force (its stand-in refuses): the process ends before the icon switch and /home. */
    @Test
    fun aFailedInstallationCheckEndsTheProcess() {
        val refused = runCatching { withExitRefused { Robolectric.buildActivity(ChangeAppIconActivity::class.java).create() } }
        // generateSequence follows the cause links down to the innermost exception. If creation
        // had succeeded, the sequence would be empty and last() would throw, which also fails the
        // test.
        assertEquals("exit(0)", generateSequence(refused.exceptionOrNull()) { it.cause }.last().message)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
