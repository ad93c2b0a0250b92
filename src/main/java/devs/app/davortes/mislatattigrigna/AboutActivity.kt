/*
 * Handles the about screen's buttons, each of which hands a URI to another app through an implicit
 * view or sendto intent. The page button gets an app deep link from openFacebookApp and, if no
 * activity accepts it, retries with the plain web address. The store button likewise falls back to
 * a second string resource. The action bar's up arrow is routed to back handling.
 */
package devs.app.davortes.mislatattigrigna

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.view.View

class AboutActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

    }

    fun likeUs(v: View) {
        try {
            startActivity(openFacebookApp("https://page.example/Sample-Page-FB_PAGE_ID", "FB_PAGE_ID"))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://page.example/Sample-Page-FB_PAGE_ID")))
        }

    }

    fun contactUs(v: View) {
        val mailto = "mailto:contact@mail.example"
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.data = Uri.parse(mailto)
        // The chooser lets the user pick which mail app handles the mailto URI.
        startActivity(Intent.createChooser(emailIntent, "Send via:"))
    }

    fun moreApps(v: View) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setData(Uri.parse(getString(R.string.more_apps_playStore)))
        try {
            startActivity(intent)
        } catch (e: Exception) {
            intent.setData(Uri.parse(getString(R.string.more_apps_playStoreShare)))
            startActivity(intent)
        }
    }

    fun privPolicy(v: View){
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data= Uri.parse("https://policy.example/htmls/privacy_policy_tig.html")
        startActivity(intent)
    }


    // Builds an intent for the Facebook app if installed, otherwise for the web page
    private fun openFacebookApp(fbURL: String, fbID: String): Intent {
        var intent: Intent
        try {
            val FBVersion: Long
            // versionCode is deprecated from Android P, and longVersionCode exists only from P, so
            // the read is split by SDK level. Either call throws NameNotFoundException when the
            // package is absent.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                FBVersion = applicationContext.packageManager.getPackageInfo("com.facebook.katana", 0).versionCode.toLong()
            } else {
                FBVersion = applicationContext.packageManager.getPackageInfo("com.facebook.katana", 0).longVersionCode
            }
            intent = if (fbID.length > 0) {
                Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/$fbID"))
            } else if (FBVersion >= 3002850 && fbURL.length > 0) {
                Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=$fbURL"))

            } else {
                Intent(Intent.ACTION_VIEW, Uri.parse(fbURL))
            }
        } catch (e: PackageManager.NameNotFoundException) {
            intent = Intent(Intent.ACTION_VIEW, Uri.parse(fbURL))
        }
        return intent
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The up arrow acts as back, and the return value still comes from the superclass.
        if (item != null && item.itemId == android.R.id.home) {
            super.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

}
