// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no network and no ads,
// only the members ProverbActivity calls. An interstitial is loaded once loadAd was called;
// show() uses it up and then reports it closed, as when a person closes it.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

object MobileAds {
    fun initialize(context: Context, appId: String) {}
}

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdListener {
    open fun onAdClosed() {}
}

class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var request: AdRequest? = null

    fun loadAd(request: AdRequest) {
        this.request = request
    }
}

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener = AdListener()
    var isLoaded = false

    fun loadAd(request: AdRequest) {
        isLoaded = true
    }

    fun show() {
        isLoaded = false
        adListener.onAdClosed()
    }
}
