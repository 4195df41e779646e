/*
 * Shows one banner ad inside a list row, loading it only when the row asks for it. bind stores the
 * row's data, and requestAd sizes the container, clears the paused flag and posts loadAd to the
 * main thread after 150 ms. loadAd creates an XYAdHandler for the container and uses the row
 * data's string form as the ad request. Its listener expands the row and shows the ad once it
 * loads, and collapses the row when the ad closes, is skipped or fails. onPause sets a flag that
 * makes a pending delayed load return early, and it also pauses the current handler. bind must run
 * before requestAd, because the delayed load reads adData.
 */
package com.wk.wallpaper.realpage.middlepage.holder

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.wk.wallpaper.databinding.AdapterHolderMiddleBannerAdBinding
import com.wk.wallpaper.realpage.middlepage.adapter.MiddlePaperAdapter
import com.wk.wallpaper.realpage.middlepage.data.AdapterData
import com.xiang.yun.common.base.common.ad.XYAdRequest
import com.xiang.yun.major.adcore.core.XYAdHandler
import unnamed.AdError2
import unnamed.AdInfo2
import unnamed.AdListener2
import unnamed.DebugConfig2
import unnamed.DensityUtils
import unnamed.StringDecoder
import unnamed.ThreadUtils3

class BannerAdHolder(
    val binding: AdapterHolderMiddleBannerAdBinding,
    val adapter: MiddlePaperAdapter,
) : BasePaperHolder(binding.root) {
    /**
     * Set by bind. If the delayed load runs before any bind, reading this lateinit property throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adData: AdapterData<*>
    private var adHandler: XYAdHandler? = null
    private var lastLoadTime: Long = 0L
    /**
     * Set by onPause and cleared by requestAd. loadAd checks it only when the delayed task runs,
     * so a pause within the 150 ms window cancels that load.
     */
    private var isPaused: Boolean = false

    override fun bind(data: AdapterData<*>) {
        adData = data
        // The position label is shown only while debugging is enabled. It shows adapterPosition as
        // it is at bind time.
        if (DebugConfig2.getEnableDebug()) {
            binding.posTv.visibility = View.VISIBLE
            binding.posTv.text = "$adapterPosition"
        }
    }

    override fun onPause() {
        super.onPause()
        StringDecoder.decode("")
        StringDecoder.decode("")
        isPaused = true;
        adHandler?.pause();
    }

    fun requestAd() {
        StringDecoder.decode("")
        StringDecoder.decode("")
        binding.adSpace.let {
            // An empty container is collapsed so the row takes no space before an ad arrives. A
            // container that already holds an ad view is kept expanded.
            if (it.childCount < 1) {
                collapseAdSpace()
            } else {
                expandAdSpace(0)
            }
        }

        isPaused = false
        lastLoadTime = System.currentTimeMillis()
        // The delay runs on the main thread. Passing this lets the listener reach this holder's
        // binding.
        ThreadUtils3.postMainDelayed({ loadAd(this) }, 150L)
    }

    private fun loadAd(bannerAdHolder: BannerAdHolder) {
        if (isPaused) {
            return
        }
        // A child in the container means an ad is already present, so no new handler is created
        // for it.
        if (binding.adSpace.childCount>0){
            StringDecoder.decode("")
            StringDecoder.decode("")
            return
        }
        binding.adSpace.removeAllViews()
        var adInfo = AdInfo2()
        adInfo.setAdContainer(binding.adSpace)
        // Each load replaces the stored handler, so onPause only pauses the most recent one.
        adHandler = XYAdHandler(
            binding.adSpace.context, XYAdRequest(
                adData.data.toString()
            ), adInfo
        )
        adHandler?.setAdListener(object : AdListener2() {

            override fun onAdClosed() {
                StringDecoder.decode("")
                StringDecoder.decode("")
                collapseAdSpace()
            }

            override fun onAdLoaded() {
                StringDecoder.decode("")
                StringDecoder.decode("")
                // The ad is expanded and shown only while the container is still empty. The cast
                // to Activity throws ClassCastException if the views were inflated with a context
                // that is not an Activity.
                if (bannerAdHolder.binding.adSpace.childCount < 1) {
                    bannerAdHolder.expandAdSpace(0)
                    adHandler?.show(binding.adSpace.context as Activity)
                }
            }

            override fun onAdSkipped() {
                super.onAdSkipped()
                StringDecoder.decode("")
                StringDecoder.decode("")
                collapseAdSpace()

            }

            override fun onAdShowFailed(error: AdError2?) {
                StringDecoder.decode("")
                StringDecoder.decode("") + error
                collapseAdSpace()
            }

            override fun onAdClicked() {
                StringDecoder.decode("")
                StringDecoder.decode("")
            }

            override fun onAdFailed(msg: String?) {
                StringDecoder.decode("")
                collapseAdSpace()
            }
        })
        adHandler?.load()
    }

    private fun collapseAdSpace() {
        StringDecoder.decode("")
        StringDecoder.decode("")
        // Setting layoutParams again makes the view request a new layout, so the new height takes
        // effect. The margins are then set to zero so that no gap is left.
        binding.adLayout.layoutParams.height = 0
        binding.adLayout.layoutParams = binding.adLayout.layoutParams
        val lp = binding.adLayout.layoutParams as ViewGroup.MarginLayoutParams
        lp.setMargins(0, 0, 0, 0)
        binding.adLayout.layoutParams = lp
    }

    fun expandAdSpace(position: Int) {
        // WRAP_CONTENT lets the row grow to the ad's height, with 4 dp converted to pixels above
        // and below.
        binding.adLayout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        binding.adLayout.layoutParams = binding.adLayout.layoutParams
        var lp = binding.adLayout.layoutParams as ViewGroup.MarginLayoutParams
        lp.setMargins(
            0,
            DensityUtils.INSTANCE.dpToPx(binding.root.context, 4f),
            0,
            DensityUtils.INSTANCE.dpToPx(binding.root.context, 4f)
        )
        binding.adLayout.layoutParams = lp
    }
}
