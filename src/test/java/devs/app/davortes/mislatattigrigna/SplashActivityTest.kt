/*
 * Checks that the launcher entry is the splash screen, that it opens the proverb screen only after
 * at least half a second, and that pausing it finishes it.
 */
package devs.app.davortes.mislatattigrigna

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Test
    fun launcherOpensProverbsAfterItsWaitAndFinishesOnPause() {
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        // Timing starts before setup, so the whole wait is measured.
        val start = System.nanoTime()
        val controller = Robolectric.buildActivity(SplashActivity::class.java, launch).setup()
        val splash = shadowOf(controller.get())
        // Polls every 10 ms for a started activity and gives up after 5 seconds.
        while (splash.peekNextStartedActivity() == null && System.nanoTime() - start < 5_000_000_000) {
            Thread.sleep(10)
        }
        // 500,000,000 ns is 0.5 s, so a start at once would fail here.
        assertTrue(System.nanoTime() - start >= 500_000_000)
        assertEquals(ProverbActivity::class.java.name, splash.nextStartedActivity.component!!.className)
        controller.pause()
        assertTrue(controller.get().isFinishing)
    }
}
