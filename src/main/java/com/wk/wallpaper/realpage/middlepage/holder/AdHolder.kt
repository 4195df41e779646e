/*
 * Binds a wallpaper record into an ad slot card of the middle list and loads a native ad over it.
 * bind stores the AdapterData and draws the record's small cover image, type tags and title. It
 * also clears the closed flag when the holder moves to a new adapter position. startAdLoad shows a
 * random-colour placeholder, and 150 ms later loadAd creates an XYAdHandler for the data's ad
 * position. A loaded ad is shown in the container. A load failure, a show failure or a close
 * reveals the wallpaper card instead and notifies the listener. setAdHeight sizes the card.
 */
package com.wk.wallpaper.realpage.middlepage.holder

import android.app.Activity
import android.os.Build
import android.view.View
import com.blizzard.tool.base.ext.gone
import com.blizzard.tool.base.ext.onClick
import com.blizzard.tool.base.ext.visible
import com.wk.wallpaper.bean.WallPaperSourceBean
import com.wk.wallpaper.databinding.AdapterHolderMiddleAdBinding
import com.wk.wallpaper.realpage.middlepage.adapter.MiddlePaperAdapter
import com.wk.wallpaper.realpage.middlepage.data.AdapterData
import com.xiang.yun.common.base.common.ad.XYAdRequest
import com.xiang.yun.major.adcore.core.XYAdHandler
import unnamed.AdError2
import unnamed.AdInfo
import unnamed.AdListener
import unnamed.ColorPalette
import unnamed.DebugConfig2
import unnamed.DensityUtils
import unnamed.DeviceBrandChecker
import unnamed.ImageLoader
import unnamed.NativeAdRender
import unnamed.QualityTransform
import unnamed.ThreadUtils3

class AdHolder(
    val binding: AdapterHolderMiddleAdBinding, val adapter: MiddlePaperAdapter
) : BasePaperHolder(binding.root) {
    private lateinit var adapterData: AdapterData<*>
    private var adHandler: XYAdHandler? = null
    /**
     * Adapter position of the last bind; -1 means never bound, so the first bind always counts as
     * a new position.
     */
    private var boundPosition = -1
    private var loadStartTime = 0L
    private var adClosed = false
    /**
     * loadAd returns early while this is true; startAdLoad resets it to false before each load.
     */
    private var isAdRequesting = false

    override fun bind(adapterData: AdapterData<*>) {
        this.adapterData = adapterData

        if (adapterPosition != boundPosition) {
            // Recycling to a different position clears adClosed, so a close on the previous item
            // does not carry over.
            boundPosition = adapterPosition
            adClosed = false
        }

        if (DebugConfig2.isDebug()) {
            binding.tvDebugPosition.visibility = View.VISIBLE
            binding.tvDebugPosition.text = "$adapterPosition"
        }
        (adapterData.data as WallPaperSourceBean.RecordsBean?)?.let {
            loadImage(it)
            updateAdVisibility(it)
            bindTitle(it)
        }
    }

    private fun bindTitle(bean: WallPaperSourceBean.RecordsBean) {
        binding.tvTitle.text = bean.title ?: ""
        binding.payTag.visibility = if (bean.isPayEnable) View.VISIBLE else View.GONE
        binding.ivCover.onClick {
            if (viewMode() != 2 && viewMode() != 1) {
                viewMode()
            }
            // The click reports the adapter position read at click time, together with the bean
            // captured at bind time.
            getListener()?.onAdClick(adapterPosition, bean)
        }
    }

    private fun updateAdVisibility(bean: WallPaperSourceBean.RecordsBean) {
        // Both tags are hidden first so a recycled holder drops its old tag. Type 10 shows
        // typeTenTag except on devices isSpecialDevice flags, type 20 shows typeTwentyTag, and any
        // other type shows neither.
        binding.typeTwentyTag.visibility = View.GONE
        binding.typeTenTag.visibility = View.GONE
        when (bean.type) {
            10 -> {
                if (!DeviceBrandChecker.isSpecialDevice()) {
                    binding.typeTenTag.visibility = View.VISIBLE
                }
            }
            20 -> binding.typeTwentyTag.visibility = View.VISIBLE
        }
    }

    private fun loadImage(bean: WallPaperSourceBean.RecordsBean) {
        // The target size comes from the root's current width and height, which are 0 before the
        // view is first laid out; the image is center-cropped at quality 80.
        var request = ImageLoader.with(itemView).load(bean.sourceUrlSmall).centerCrop().setSize(binding.root.width, binding.root.height)
            .transform(QualityTransform().apply { setQuality(80) })
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Below Android 8.0 the size is replaced by a fixed 164 x 260 dp, converted to pixels,
            // and the load animation is turned off.
            request = request.setSize(DensityUtils.INSTANCE.dpToPx(itemView.context, 164f), DensityUtils.INSTANCE.dpToPx(itemView.context, 260f)).dontAnimate(true)
        }
        request.into(binding.ivCover)
    }

    private fun reportAdExposure() {
        // Swaps the ad for the wallpaper card; the listener is told only when the data is a
        // RecordsBean.
        binding.fallbackLayout.visible()
        binding.adLayout.gone()
        (adapterData.data)?.let {
            if (adapterData.data is WallPaperSourceBean.RecordsBean) {
                getListener()?.onAdExposed(adapterPosition, it as WallPaperSourceBean.RecordsBean)
            }
        }
    }

    /**
     * 显示占位图，延迟后调用 loadAd() 加载广告
     */
    fun startAdLoad() {
        binding.ivPlaceholder.visibility = View.VISIBLE
        ImageLoader.with(getContext()).placeholder(
            ColorPalette.randomBackground()
        ).into(binding.ivPlaceholder)
        // 重置加载状态
        isAdRequesting = false
        loadStartTime = System.currentTimeMillis()
        // loadAd runs on the main thread 150 ms after the placeholder is set.
        ThreadUtils3.postMainDelayed({
            loadAd()
        }, 150L)

    }

    private fun loadAd() {
        if (isAdRequesting) {
            return
        }
        // A container that already has child views counts as holding an ad, so no new request is
        // made.
        if (binding.adContainer.childCount > 0) {
            return
        }

        binding.adContainer.removeAllViews()

        val adInfo = AdInfo()
        adInfo.setContainer(binding.adContainer)
        // The factory ignores its arguments and always renders into adContainer.
        adInfo.setRenderFactory { adPosition, adContext, container, adPlayer ->
            val adContainerView = binding.adContainer
            NativeAdRender(adContainerView.context, adContainerView)
        }
        // The ad position carried by the adapter data selects the placement that is requested.
        val adPosition = adapterData.adPosition

        adHandler = XYAdHandler(
            binding.adContainer.context, XYAdRequest(adPosition), adInfo
        )

        adHandler?.setAdListener(object : AdListener {
            override fun onAdLoaded() {
                // A container that already has children is left alone, so the loaded ad is not
                // shown a second time.
                if (binding.adContainer.childCount != 0) {
                    return
                }
                binding.adLayout.visible()
                // The container's context is cast to Activity because show takes an Activity.
                adHandler?.show(binding.adContainer.context as Activity)

                binding.ivPlaceholder.gone()
            }

            override fun onAdFailed(msg: String?) {
                reportAdExposure()
            }

            override fun onAdShowFailed(error: AdError2?) {
                reportAdExposure()
            }

            override fun onAdExposure() {
            }

            override fun onAdClosed() {
                // A close records adClosed and falls back to the wallpaper card, just as a failure
                // does.
                adClosed = true
                reportAdExposure()
            }
        })
        adHandler?.load()


    }

    /**
     * 设置广告高度
     */
    fun setAdHeight(height: Int) {
        val layoutParams = binding.cardLayout.layoutParams
        layoutParams.height = height
        // The params are reassigned so the card takes the new height on its next layout.
        binding.cardLayout.layoutParams = layoutParams
    }

    override fun onPause() {
        super.onPause()
    }
}
