/*
 * Robolectric tests for the About screen. Each test opens it the way the app does, from the
 * proverb screen's info button, clicks one of its buttons by position and checks the intent that
 * click started. The tests assume buttons 0 to 3 of the layout's root are like, contact, more apps
 * and privacy policy. onlyOpens makes all other intents unresolvable, which drives the screen onto
 * its fallback links.
 */
package devs.app.davortes.mislatattigrigna

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {
    private val web = "https://page.example/Sample-Page-FB_PAGE_ID"

    // Opens About as the app does, through fab_info on the proverb screen.
    private fun open(): AboutActivity {
        val proverbs = Robolectric.buildActivity(ProverbActivity::class.java).setup().get()
        proverbs.findViewById<View>(R.id.fab_info).performClick()
        val intent = shadowOf(proverbs).nextStartedActivity
        // Passing the captured intent means AboutActivity starts with exactly what ProverbActivity
        // sent.
        return Robolectric.buildActivity(AboutActivity::class.java, intent).setup().get()
    }

    // Clicks the layout's button number i and returns what it started.
    private fun AboutActivity.click(i: Int): Intent {
        (findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(i).performClick()
        // nextStartedActivity removes the intent it returns, so a second click in the same test
        // reads the new intent, not the earlier one.
        return shadowOf(this).nextStartedActivity
    }

    // Lets only this address be opened: other intents find no activity.
    private fun onlyOpens(address: String) {
        val app = RuntimeEnvironment.getApplication()
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for any started
        // intent that no registered ResolveInfo matches.
        shadowOf(app).checkActivities(true)
        // The package and class names are arbitrary; only the match for the intent matters.
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "b"; name = "B" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(address)), browser)
    }

    @Test
    fun likeUsOpensTheFacebookAppWhenInstalledElseTheWebPage() {
        assertEquals(web, open().click(0).dataString)

        // The package stays installed for the rest of this test, so the last check runs with both
        // the app present and resolution checking on.
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.facebook.katana" })
        assertEquals("fb://page/FB_PAGE_ID", open().click(0).dataString)

        // Here the app link cannot resolve while the web address can, so the web page is expected
        // even though the app is installed.
        onlyOpens(web)
        assertEquals(web, open().click(0).dataString)
    }

    @Test
    fun contactUsOffersAChooserOverMailto() {
        val chooser = open().click(1)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO to "mailto:contact@mail.example", mail.action to mail.dataString)
    }

    @Test
    fun moreAppsOpensTheMarketElseTheWebLink() {
        val about = open()
        assertEquals(about.getString(R.string.more_apps_playStore), about.click(2).dataString)
        // From here the market link has no match, so the same screen's second click must fall back
        // to the share link.
        onlyOpens(about.getString(R.string.more_apps_playStoreShare))
        assertEquals(about.getString(R.string.more_apps_playStoreShare), about.click(2).dataString)
    }

    @Test
    fun privacyPolicyOpensThePolicy() {
        assertEquals("https://policy.example/htmls/privacy_policy_tig.html", open().click(3).dataString)
    }

    @Test
    fun upArrowGoesBack() {
        val about = open()
        shadowOf(about).clickMenuItem(android.R.id.home)
        // isFinishing is true only if the home item led to finish().
        assertTrue(about.isFinishing)
    }
}
