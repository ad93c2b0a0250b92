/*
 * Shows a sorted list of proverbs, one per page, in a ViewPager kept in step with a SeekBar, and
 * remembers the last page across launches through SharedPreferences. onCreate builds the pager
 * from the sorted array, restores the saved position, then attaches both listeners, starts a
 * banner and an interstitial ad, and sets up a floating action menu. An interstitial is shown when
 * a page whose index is a multiple of 30 is selected, unless the SeekBar is being dragged. onPause
 * writes the position back for the next onCreate.
 */
package devs.app.davortes.mislatattigrigna

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.SeekBar

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds

import kotlinx.android.synthetic.main.activity_proverb.*

class ProverbActivity : AppCompatActivity() {


    private lateinit var adInterstitialAd: InterstitialAd
    // True only between the SeekBar's touch start and stop, so pages passed while scrubbing never
    // show an interstitial.
    var isDragging = false
    private lateinit var adBanner: AdView
    private lateinit var proverbs: Array<String>
    private lateinit var fabMenu: FloatingActionButton
    private lateinit var fabRate: FloatingActionButton
    private lateinit var fabShare: FloatingActionButton
    private lateinit var fabInfo: FloatingActionButton
    private lateinit var fabOpen: Animation
    private lateinit var fabClose: Animation
    private lateinit var fabClock: Animation
    private lateinit var fabAnti: Animation
    // Tracks whether the share, rate and info buttons are showing; each call to closeOrOpenMenu
    // flips it.
    private var isOpen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_proverb)


        proverbs = resources.getStringArray(R.array.proverbs)
        // The array is sorted before the adapter and the saved index use it, so both refer to
        // sorted order; editing the string array changes which proverb a saved index points to.
        proverbs.sort()

        viewPager.adapter = ProverbAdapter(supportFragmentManager, proverbs)

        // Pages start at 0, so with 120 proverbs the SeekBar runs from 0 to 119, one step per
        // page.
        seekBar.max = proverbs.size - 1
        val preference = getSharedPreferences(PREF, Context.MODE_PRIVATE)
        // A saved page of 0 counts as no saved state. Both listeners are attached after this
        // block, so restoring neither moves the pager through the SeekBar listener nor counts as a
        // page selection for ads.
        if (preference.getInt(CURRENT_ITEM, 0) != 0) {
            viewPager.currentItem = preference.getInt(CURRENT_ITEM, 0)
            seekBar.progress = preference.getInt(SEEKBAR_PROGRESS, 0)
        }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Jumps without smooth scrolling, so dragging across many pages does not animate
                // through each one.
                viewPager.setCurrentItem(progress, false)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isDragging = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                isDragging = false
            }

        })
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {

                seekBar.progress = position
                // With 120 pages this is true on pages 0, 30, 60 and 90.
                if (position % 30 == 0) {
                    if (!isDragging) {
                        showInterstitial()
                    }
                }
            }

        })
        MobileAds.initialize(this, APP_ID)
        showBanner()
        requestInterstitial()

        fabOpen = AnimationUtils.loadAnimation(applicationContext, R.anim.fab_open)
        fabClose = AnimationUtils.loadAnimation(applicationContext, R.anim.fab_close)
        fabAnti = AnimationUtils.loadAnimation(applicationContext, R.anim.fab_rot_anticlockwise)
        fabClock = AnimationUtils.loadAnimation(applicationContext, R.anim.fab_rot_clockwise)

        fabOpen = AnimationUtils.loadAnimation(applicationContext, R.anim.fab_open)
        fabClose = AnimationUtils.loadAnimation(applicationContext, R.anim.fab_close)
        fabAnti = AnimationUtils.loadAnimation(applicationContext, R.anim.fab_rot_anticlockwise)
        fabClock = AnimationUtils.loadAnimation(applicationContext, R.anim.fab_rot_clockwise)

        fabMenu = findViewById(R.id.fab_menu)
        fabRate = findViewById(R.id.fab_rate)
        fabShare = findViewById(R.id.fab_share)
        fabInfo = findViewById(R.id.fab_info)


        fabMenu.setOnClickListener {
            closeOrOpenMenu()
        }

        fabShare.setOnClickListener {
            shareApp()
            closeOrOpenMenu()
        }

        fabRate.setOnClickListener {
            rateApp()
            closeOrOpenMenu()
        }
        fabInfo.setOnClickListener {
            openAboutApp()
            closeOrOpenMenu()
        }

        viewPager.setOnClickListener {
            closeOrOpenMenu()
        }
    }

    // Creates the interstitial and starts loading it; the listener reloads after every close so a
    // fresh ad can be ready for the next multiple of 30.
    private fun requestInterstitial() {
        adInterstitialAd = InterstitialAd(this)
        adInterstitialAd.adUnitId = INTERSTITIAL_AD_UNIT

        adInterstitialAd.loadAd(AdRequest.Builder().build())

        adInterstitialAd.adListener = object : AdListener() {
            override fun onAdClosed() {
                adInterstitialAd.loadAd(AdRequest.Builder().build())
            }
        }

    }

    // If no ad has finished loading, that page passes without an ad instead of waiting.
    private fun showInterstitial() {
        if (adInterstitialAd.isLoaded) {
            adInterstitialAd.show()
        }
    }

    private fun openAboutApp() {
        val intent = Intent(this, AboutActivity::class.java)
        startActivity(intent)
    }

    private fun rateApp() {

        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(resources.getString(R.string.play_store_linkShare))
        startActivity(intent)
    }

    private fun shareApp() {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        // The text is the current page's proverb, a blank line, the share message, a blank line
        // and the store link; the index matches the page shown because the adapter uses the same
        // sorted array.
        shareIntent.putExtra(
            Intent.EXTRA_TEXT,
            proverbs[viewPager.currentItem] + "\n\n" + getString(R.string.text_share) + "\n\n" + getString(
                R.string.play_store_linkShare
            )
        )
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_ia)))
    }

    @SuppressLint("RestrictedApi")
    private fun closeOrOpenMenu() {
        // Closed buttons are also made unclickable, so taps where they sit do nothing while the
        // menu is closed.
        if (isOpen) {
            fabShare.startAnimation(fabClose)
            fabShare.isClickable = false
            fabRate.startAnimation(fabClose)
            fabRate.isClickable = false
            fabInfo.startAnimation(fabClose)
            fabInfo.isClickable = false
            fabMenu.startAnimation(fabAnti)
            fabRate.visibility = View.INVISIBLE
            fabShare.visibility = View.INVISIBLE
            fabInfo.visibility = View.INVISIBLE
            isOpen = false
        } else {
            fabShare.startAnimation(fabOpen)
            fabShare.isClickable = true
            fabRate.startAnimation(fabOpen)
            fabRate.isClickable = true
            fabInfo.startAnimation(fabOpen)
            fabInfo.isClickable = true
            fabMenu.startAnimation(fabClock)
            fabRate.visibility = View.VISIBLE
            fabShare.visibility = View.VISIBLE
            fabInfo.visibility = View.VISIBLE
            isOpen = true
        }
    }

    private fun showBanner() {
        adBanner = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        adBanner.loadAd(adRequest)
    }

    companion object {
        const val APP_ID = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX"
        const val INTERSTITIAL_AD_UNIT = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
        const val SEEKBAR_PROGRESS = "seekBarProgress"
        const val CURRENT_ITEM = "viewPagerCurrentItem"
        /**
         * The preference file name and keys are shared by the restore in onCreate and the save in
         * onPause; renaming them loses previously saved positions.
         */
        const val PREF = "currentItemPref"


    }

    override fun onPause() {
        super.onPause()
        // apply writes in the background, saving the page and SeekBar position each time the
        // screen is paused.
        val pref = getSharedPreferences(PREF, Context.MODE_PRIVATE).edit()
        pref.putInt(SEEKBAR_PROGRESS, seekBar.progress)
        pref.putInt(CURRENT_ITEM, viewPager.currentItem)
        pref.apply()
    }
}
