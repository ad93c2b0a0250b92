/*
 * Robolectric tests for the proverb screen, which pages through the proverbs in sorted order. A
 * seek bar mirrors the current page, and the screen saves its place in shared preferences. A
 * floating menu leads to share, rate and about. Interstitial checks read the activity's private ad
 * by reflection and wrap its listener to count closes.
 */
package devs.app.davortes.mislatattigrigna

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import kotlinx.android.synthetic.main.activity_proverb.seekBar
import kotlinx.android.synthetic.main.activity_proverb.viewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProverbActivityTest {
    private fun start() = Robolectric.buildActivity(ProverbActivity::class.java).setup()

    /**
     * The pager shows the proverbs sorted, so expected values come from this list rather than the
     * raw array.
     */
    private fun ProverbActivity.sorted() = resources.getStringArray(R.array.proverbs).sorted()

    private fun ProverbActivity.shownProverb(): String {
        // The pager marks only its current page with userVisibleHint; first throws if no fragment
        // has it.
        val fragment = supportFragmentManager.fragments.first { it.userVisibleHint }
        return (fragment.view as TextView).text.toString()
    }

    @Test
    fun browsePagesThroughTheSortedProverbs() {
        val activity = start().get()
        val proverbs = activity.resources.getStringArray(R.array.proverbs)
        // This guards the test: if the array were already sorted, the next check could pass
        // without any sorting.
        assertNotEquals(proverbs[0], activity.sorted()[0])
        assertEquals(proverbs.size, activity.viewPager.adapter!!.count)
        assertEquals(activity.sorted()[0], activity.shownProverb())
    }

    @Test
    fun seekBarAndPagerFollowEachOther() {
        val activity = start().get()
        // max is size minus one, so progress runs over the same 0 to n-1 range as page indexes;
        // with 10 proverbs, max is 9.
        assertEquals(activity.sorted().size - 1, activity.seekBar.max)
        activity.seekBar.progress = 2
        assertEquals(2, activity.viewPager.currentItem)
        activity.viewPager.currentItem = 4
        assertEquals(4, activity.seekBar.progress)
    }

    @Test
    fun placeIsRememberedAcrossStarts() {
        val first = start()
        first.get().viewPager.currentItem = 3
        // The place is expected to be saved on pause; the second activity then starts from it.
        first.pause()
        val again = start().get()
        assertEquals(3, again.viewPager.currentItem)
        assertEquals(3, again.seekBar.progress)

        // commit() writes synchronously before the next start. Saving page 0 with progress 2 shows
        // the bar follows the saved page, not its own saved value.
        again.getSharedPreferences(ProverbActivity.PREF, Context.MODE_PRIVATE).edit()
            .putInt(ProverbActivity.CURRENT_ITEM, 0).putInt(ProverbActivity.SEEKBAR_PROGRESS, 2).commit()
        val fromZero = start().get()
        assertEquals(0, fromZero.viewPager.currentItem)
        assertEquals(0, fromZero.seekBar.progress)
    }

    @Test
    fun floatingMenuOpensAndCloses() {
        val activity = start().get()
        val items = listOf(R.id.fab_share, R.id.fab_rate, R.id.fab_info).map { activity.findViewById<View>(it) }
        items.forEach { assertEquals(View.INVISIBLE, it.visibility) }
        activity.findViewById<View>(R.id.fab_menu).performClick()
        items.forEach { assertEquals(View.VISIBLE, it.visibility) }
        activity.findViewById<View>(R.id.fab_menu).performClick()
        items.forEach { assertEquals(View.INVISIBLE, it.visibility) }
    }

    @Test
    fun shareSendsTheCurrentProverbWithTextAndLink() {
        val activity = start().get()
        activity.viewPager.currentItem = 2
        activity.findViewById<View>(R.id.fab_share).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(activity.getString(R.string.share_ia), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        val link = activity.getString(R.string.play_store_linkShare)
        // Expected: sorted proverb 2, a blank line, the share text, a blank line, then the store
        // link.
        assertEquals(activity.sorted()[2] + "\n\n" + activity.getString(R.string.text_share) + "\n\n" + link, text)
    }

    @Test
    fun rateOpensTheStorePage() {
        val activity = start().get()
        activity.findViewById<View>(R.id.fab_rate).performClick()
        assertEquals(activity.getString(R.string.play_store_linkShare), shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun aboutOpensAboutActivity() {
        val activity = start().get()
        activity.findViewById<View>(R.id.fab_info).performClick()
        assertEquals(AboutActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun bannerLoadsARequest() {
        assertNotNull(start().get().findViewById<AdView>(R.id.adView).request)
    }

    // Counts the interstitials shown, each of which closes at once, and checks the next is loaded.
    private fun ProverbActivity.countInterstitialCloses(): IntArray {
        // Reflection on the private field breaks if the field is renamed.
        val ad = ProverbActivity::class.java.getDeclaredField("adInterstitialAd")
            .apply { isAccessible = true }.get(this) as InterstitialAd
        // The activity's own listener is kept and called first, so its close handling runs before
        // the reload is checked.
        val original = ad.adListener
        val closes = intArrayOf(0)
        ad.adListener = object : AdListener() {
            override fun onAdClosed() {
                closes[0]++
                original.onAdClosed()
                // This passes only if the activity's close handler has loaded a new ad.
                assertTrue(ad.isLoaded)
            }
        }
        return closes
    }

    @Test
    fun interstitialShowsOnPageZeroAndReloadsAfterClose() {
        val activity = start().get()
        val closes = activity.countInterstitialCloses()
        // Page 2 shows no ad; returning to page 0 shows exactly one.
        activity.viewPager.currentItem = 2
        assertEquals(0, closes[0])
        activity.viewPager.currentItem = 0
        assertEquals(1, closes[0])
    }

    @Test
    fun interstitialIsNotShownWhileSeekBarIsDragged() {
        val activity = start().get()
        val closes = activity.countInterstitialCloses()
        activity.viewPager.currentItem = 2
        val listener = shadowOf(activity.seekBar).onSeekBarChangeListener
        // Setting progress from code does not call these callbacks, so a drag is simulated by
        // calling them directly.
        listener.onStartTrackingTouch(activity.seekBar)
        activity.seekBar.progress = 0
        assertEquals(0, activity.viewPager.currentItem)
        // Landing on page 0 during a drag must not show the ad.
        assertEquals(0, closes[0])
        listener.onStopTrackingTouch(activity.seekBar)
        // Releasing the bar must clear the drag flag.
        assertFalse(activity.isDragging)
    }
}
