/*
 * Lists the household wallpapers in a swipeable pager and lets the user apply one, unpin one, or
 * open the hot-wallpaper dialog. The user's choice is kept in selectedRecord. It is applied
 * straight away for ad-free users; otherwise it is applied after the full-screen splash ad closes
 * or fails to load. Applying first checks a background-popup permission. If that is missing, the
 * user is sent to the app settings, and onActivityResult tries again when they return. The list
 * comes from WallPaperCommonViewModel and is observed after initView has built the adapter. The
 * three ad handlers are recreated on each load and destroyed in onDestroy.
 */
package com.wk.wallpaper.realpage.household

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.blizzard.tool.base.activity.AbstractActivity
import com.blizzard.tool.base.ext.lookgone
import com.blizzard.tool.base.ext.lookvisible
import com.kylin.room.Db
import com.kylin.room.data.SettingInfo
import com.wk.wallpaper.R
import com.wk.wallpaper.bean.WallPaperSourceBean
import com.wk.wallpaper.databinding.ActivityWallpaperHouseholdBinding
import com.wk.wallpaper.realpage.dialog.GuideLivePermissionOpenDialog
import com.wk.wallpaper.realpage.dialog.HotWallPaperDialog
import com.wk.wallpaper.realpage.dialog.NormalDialog
import com.wk.wallpaper.realpage.home.vm.WallPaperCommonViewModel
import com.wk.wallpaper.realpage.household.adapter.AdapterHousehold
import com.xiang.yun.common.base.common.ad.XYAdRequest
import com.xiang.yun.component.views.style.INativeAdRender
import com.xiang.yun.major.adcore.core.XYAdHandler
import kotlin.jvm.JvmField
import unnamed.AdCallback2
import unnamed.AdContentWrapper
import unnamed.AdInfo2
import unnamed.AdListener2
import unnamed.AdTracker
import unnamed.Analytics2
import unnamed.ErrorLogger
import unnamed.HouseholdNativeAdRender
import unnamed.ListConverter
import unnamed.NameCache
import unnamed.PermissionRequester
import unnamed.PrefsStore
import unnamed.StatusBarUtils
import unnamed.StringDecoder
import unnamed.ThreadUtils3
import unnamed.WallpaperPageListener
import unnamed.WallpaperStore

/**
 * Routed activity; entrance can be injected by the router or read from the intent in parseIntent.
 */
@Route(path = "/wallpaper/householdActivity")
class WallPaperHouseholdAct : AbstractActivity<ActivityWallpaperHouseholdBinding>(), WallpaperPageListener {

    /**
     * A value of 1 makes onBackPressed open another route before finishing; any other value just
     * finishes.
     */
    @Autowired
    @JvmField
    var entrance: Int = 0

    private lateinit var viewModel: WallPaperCommonViewModel
    private var adapter: AdapterHousehold? = null

    /**
     * Each ad slot has its own handler, so a reload can destroy only that slot's previous
     * instance.
     */
    private var adContainerHandler: XYAdHandler? = null
    private var splashAdHandler: XYAdHandler? = null
    private var popupAdHandler: XYAdHandler? = null

    /**
     * The wallpaper last clicked in the pager. It is converted from SettingInfo and read later,
     * after an ad or a settings round-trip, so it must outlive those callbacks.
     */
    private var selectedRecord: WallPaperSourceBean.RecordsBean? = null

    override fun getContext(): Activity {
        return this
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityWallpaperHouseholdBinding {
        return ActivityWallpaperHouseholdBinding.inflate(inflater)
    }

    /**
     * Builds the view model, the adapter and the pager, wires the switches, and starts the banner
     * and popup ads; initObservers needs viewModel and adapter set here first.
     */
    override fun initView() {
        viewModel = ViewModelProvider(
            viewModelStore,
            ViewModelProvider.AndroidViewModelFactory.getInstance(Utils.getApp())
        )[WallPaperCommonViewModel::class.java]

        parseIntent()
        StatusBarUtils.setStatusBarMode(this, false)

        // 初始化适配器
        val adapter = AdapterHousehold(
            onItemClick = { info ->
                selectedRecord = ListConverter.convert(info, WallPaperSourceBean.RecordsBean::class.java)
                // 免广告时直接应用壁纸；否则先弹广告，广告结束后再应用壁纸
                if (NameCache.isAdFree()) {
                    applyWallpaperOrRequestPermission()
                } else {
                    loadSplashAd()
                }
                Analytics2.trackClick(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            },
            onItemLongClick = { info, position ->
                showDelDialog(info, position)
                Analytics2.trackClick(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            }
        )
        // The observer reaches the adapter through this field, so it must be stored before any
        // list arrives.
        this.adapter = adapter

        binding.run {
            vpWallpaperList.run {
                orientation = ViewPager2.ORIENTATION_HORIZONTAL
                this.adapter = adapter
                // Keeps two pages bound on each side of the current one, so the neighbours peeking
                // through the padding are already laid out.
                offscreenPageLimit = 2
                // 让两边的壁纸露出一部分
                val recyclerView = getChildAt(0) as? RecyclerView
                // ViewPager2 hosts a RecyclerView as its first child. The 200 px side padding plus
                // clipToPadding = false leaves parts of the neighbouring pages visible; if the
                // cast fails, no padding is applied.
                recyclerView?.let {
                    it.setPaddingRelative(200, 30, 200, 30) // 你可以根据实际 item 大小微调这些像素值
                    it.clipToPadding = false
                }

                // 设置页面转换动画（缩放效果）
                setPageTransformer(ZoomPageTransformer())
            }

            // Closing the banner opens the same hot-wallpaper dialog as the text entry below it.
            ivBannerClose.setOnClickListener {
                showHotWallPaperDialog()
            }

            // 显示热门壁纸弹框
            tvHotWallPaper.setOnClickListener {
                showHotWallPaperDialog()
            }

            // 设置开关
            switchBtnNotify.isChecked = !PrefsStore.isAutoUpdateDefault(this@WallPaperHouseholdAct)
            switchBtnVibrate.isChecked = PrefsStore.isVibrateEnabled(this@WallPaperHouseholdAct)
            switchBtnNotify.setOnClickListener {
                val isChecked = switchBtnNotify.isChecked
                PrefsStore.setNotifyEnabled(!isChecked, this@WallPaperHouseholdAct)
                Analytics2.trackClick(
                    StringDecoder.decode(""),
                    StringDecoder.decode(if (isChecked) "" else "")
                )
            }
            // The vibrate switch is stored as-is, with no inversion.
            switchBtnVibrate.setOnClickListener {
                val isChecked = switchBtnVibrate.isChecked
                PrefsStore.setVibrate(isChecked, this@WallPaperHouseholdAct)
                Analytics2.trackClick(
                    StringDecoder.decode(""),
                    StringDecoder.decode(if (isChecked) "" else "")
                )
            }

            tvWallpaperTips.text = Html.fromHtml(StringDecoder.decode(""))

            // 加载 Banner 广告
            loadBannerAd()

            // 加载弹窗广告
            loadPopupAd()
        }

        binding.tvBack.setOnClickListener {
            onBackPressed()
        }

        Analytics2.trackPageShow(StringDecoder.decode(""))
    }

    /**
     * Observes the household list, keeps or resets the pager position, and toggles between the
     * empty view and the pager; loadHouseholdList is called only after the observer is registered.
     */
    override fun initObservers() {
        viewModel.getHouseholdList().observe(this, Observer { list ->
            val newSize = list.size
            val oldSize = adapter?.getItems()?.size ?: 0

            // A longer list resets the pager to page 0; otherwise the current page is kept. For
            // example, going from 3 to 4 items jumps to page 0, while going from 4 to 4 keeps the
            // current page.
            val currentPosition = if (newSize > oldSize) {
                0
            } else {
                binding.vpWallpaperList.currentItem
            }

            adapter?.setItems(list)
            // Clamps the kept position to the new list. For example, a current page of 3 with a
            // new size of 3 gives index 3, which is out of range, so the pager goes to 0.
            val targetPosition = if (currentPosition >= list.size || currentPosition < 0) 0 else currentPosition

            // 延迟恢复位置，确保 ViewPager 稳定后再设置
            binding.vpWallpaperList.post {
                binding.vpWallpaperList.setCurrentItem(targetPosition, false)
                // Runs the page transformer again so the scale effect matches the restored page
                // without waiting for a scroll.
                binding.vpWallpaperList.requestTransform()
            }

            // Any non-empty list hides the empty view and shows the pager. A list of two or more
            // also swaps the tip text, and an empty list sets its own tip.
            if (list.size >= 1) {
                binding.ogyWallpaper.lookgone()
                binding.vpWallpaperList.lookvisible()
                if (list.size >= 2) {
                    binding.tvWallpaperTips.text = Html.fromHtml(StringDecoder.decode(""))
                }

            } else {
                binding.ogyWallpaper.lookvisible()
                binding.vpWallpaperList.lookgone()
                binding.tvWallpaperTips.text = Html.fromHtml(StringDecoder.decode(""))
            }

        })
        viewModel.loadHouseholdList()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so parseIntent reads the extras of the new launch, not the
        // original one.
        this.setIntent(intent)
        parseIntent()
    }

    /**
     * 加载开屏广告
     */
    private fun loadSplashAd() {
        // Ad-free users never see this ad; the item click calls applyWallpaperOrRequestPermission
        // directly in that case.
        if (NameCache.isAdFree()) {
            return
        }
        // Destroys any previous splash handler before replacing it, so repeated clicks do not
        // leave an old ad attached.
        splashAdHandler?.destroy()
        val adInfo = AdInfo2()
        // The splash ad is hosted in the activity's root content view, over the whole screen.
        val contentView = findViewById<ViewGroup>(android.R.id.content)
        adInfo.setAdContainer(contentView)
        val xyAdRequest = XYAdRequest(StringDecoder.decode(""))
        splashAdHandler = XYAdHandler(this, xyAdRequest, adInfo)
        splashAdHandler?.setAdListener(object : AdListener2() {
            override fun onAdLoaded() {
                // Callbacks can arrive after the activity has started finishing, so each one
                // returns early instead of showing UI on a dead window.
                if (isDestroyed || isFinishing) {
                    return
                }
                splashAdHandler?.show(this@WallPaperHouseholdAct)
            }

            // A failed load and a closed ad both continue to applying the wallpaper, so the user's
            // choice is never blocked by the ad.
            override fun onAdFailed(s: String?) {
                if (isDestroyed || isFinishing) {
                    return
                }
                applyWallpaperOrRequestPermission()
            }

            override fun onAdClosed() {
                if (isDestroyed || isFinishing) {
                    return
                }
                applyWallpaperOrRequestPermission()
            }

        })
        splashAdHandler?.load()

    }

    /**
     * Loads the banner into fl_ad_container, which is shown only once an ad has loaded and hidden
     * again when it closes.
     */
    private fun loadBannerAd() {
        if (NameCache.isAdFree()) {
            return
        }
        adContainerHandler?.destroy()
        val adInfo = AdInfo2()
        // 广告容器
        val adContainer =
            findViewById<ViewGroup>(R.id.fl_ad_container)
        adInfo.setAdContainer(adContainer)
        
        // 注册原生广告渲染factory，用于自定义广告布局
        adInfo.setNativeRenderFactory { nativeAdStyle, context, container, adContent ->
            createNativeAdRender(nativeAdStyle, context, container, adContent)
        }
        
        val xyAdRequest = XYAdRequest(StringDecoder.decode(""))
        adContainerHandler = XYAdHandler(this, xyAdRequest, adInfo)
        adContainerHandler?.setAdListener(object : AdListener2() {
            override fun onAdLoaded() {
                if (isDestroyed || isFinishing) {
                    return
                }
                findViewById<View>(R.id.fl_ad_container).visibility = View.VISIBLE
                super.onAdLoaded()
                adContainerHandler?.show(this@WallPaperHouseholdAct)
            }

            override fun onAdClosed() {
                super.onAdClosed()
                if (isDestroyed || isFinishing) {
                    return
                }
                findViewById<View>(R.id.fl_ad_container).visibility = View.GONE
            }
        })
        adContainerHandler?.load()
    }

    /**
     * 创建原生广告渲染器，仅样式 51 使用自定义渲染，其余返回 null
     */
    private fun createNativeAdRender(nativeAdStyle: Int, context: Context, adContainer: ViewGroup, adContent: AdContentWrapper<*>): INativeAdRender? {
        // Style 51 gets the household layout; any other style gets null.
        return if (nativeAdStyle == 51) {
            HouseholdNativeAdRender(context, adContainer)
        } else {
            null
        }
    }

    /**
     * Asks for confirmation and, on the first button, sets the record's wheelState to 0 and saves
     * it through the DAO.
     */
    fun showDelDialog(info: SettingInfo, position: Int) {
        val dialog = NormalDialog(this@WallPaperHouseholdAct, StringDecoder.decode(""))
        dialog.setTitle(StringDecoder.decode(""))
        dialog.setCancelVisible(false)
        dialog.setTip(StringDecoder.decode(""))
        dialog.setMessage(StringDecoder.decode(""))
        dialog.setListener(object : AdCallback2 {
            override fun onShow() {
                Analytics2.trackDialogClick(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            }

            override fun onClick() {

            }

            override fun onButton1() {
                Analytics2.trackDialogClick(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
                // The toast is posted with runOnUiThread so it is shown on the main thread,
                // whatever thread withDao runs its block on.
                Db.withDao {
                    info.wheelState = 0
                    it.update(info)
                    runOnUiThread {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                }
            }
        })
        dialog.show()
        Analytics2.trackDialogShow(StringDecoder.decode(""))
    }

    /**
     * Result callback from WallpaperPageListener; in both cases the ad tracker is reset before the
     * toast or the error log.
     */
    override fun onSetResult(success: Boolean) {
        AdTracker.reset()
        if (success) {
            showResultToast()
        } else {
            ErrorLogger.log(StringDecoder.decode(""))
        }
    }

    /**
     * Applies selectedRecord only when the background-popup check passes; if nothing is selected,
     * nothing is applied. Otherwise it shows a guide dialog that leads to the app settings.
     */
    private fun applyWallpaperOrRequestPermission() {
        if (PermissionRequester.isXiaomiBackgroundPopupAllowed(this)) {
            selectedRecord?.let {
                WallpaperStore.getInstance().showWallpaper(
                    this,
                    it,
                    PrefsStore.isAutoUpdateDefault(this),
                    2,
                    null,
                    false,
                    1,
                    2
                )
            }
        } else {
            GuideLivePermissionOpenDialog(this).setOnOpenListener {
                openAppSettings()
            }.show()
        }
    }

    private fun openAppSettings() {
        // The settings screen opens only on API 23 and above; on older versions the guide dialog's
        // button does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 7788 is matched in onActivityResult to retry the apply after the user
            // returns from settings.
            startActivityForResult(IntentUtils.getLaunchAppDetailsSettingsIntent(packageName), 7788)
        }
    }

    /**
     * Reads entrance from the intent only when the extra is present, so a relaunch without it
     * keeps the earlier value.
     */
    private fun parseIntent() {
        if (intent.hasExtra(StringDecoder.decode(""))) {
            entrance = intent.getIntExtra(StringDecoder.decode(""), 0)
        }
        if (intent.hasExtra(StringDecoder.decode(""))) {
            Analytics2.trackSource(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        StringDecoder.decode("")
        val requestStr = StringDecoder.decode("") + requestCode + StringDecoder.decode("") + resultCode
        // Results that arrive with no selected wallpaper are ignored, including the return from
        // settings.
        if (selectedRecord == null) {
            return
        }
        AdTracker.reset()
        // Returning from the settings screen runs the permission check again; if it still fails,
        // the guide dialog appears again.
        if (requestCode == 7788) {
            applyWallpaperOrRequestPermission()
            return
        }
        // Any other request code is judged only by its result code: RESULT_OK shows the success
        // toast, while RESULT_CANCELED or 1 reports a failure for the selected wallpaper.
        when (resultCode) {
            Activity.RESULT_OK -> showResultToast()
            Activity.RESULT_CANCELED, 1 -> reportWallpaperResult()
        }

    }

    private fun showResultToast() {
        ToastUtils.showShort(StringDecoder.decode(""))
    }

    /**
     * Resets the ad tracker, logs the failure, and tells WallpaperStore that setting the selected
     * record failed.
     */
    private fun reportWallpaperResult() {
        AdTracker.reset()
        ErrorLogger.log(StringDecoder.decode(""))
        selectedRecord?.let {
            WallpaperStore.getInstance().onSetFailed(it)
        }
    }

    /**
     * With entrance 1, another route is opened before the default back handling finishes this
     * activity.
     */
    override fun onBackPressed() {
        if (entrance == 1) {
            ARouter.getInstance().build(StringDecoder.decode("")).navigation()
        }
        super.onBackPressed()
    }

    /**
     * Releases all three ad handlers; any of them may still be null if its load was skipped for
     * ad-free users.
     */
    override fun onDestroy() {
        super.onDestroy()
        adContainerHandler?.destroy()
        splashAdHandler?.destroy()
        popupAdHandler?.destroy()
    }

    /**
     * Counts the stored wallpapers in states 1 and 2 and opens the hot-wallpaper dialog only when
     * that count is below 30.
     */
    fun showHotWallPaperDialog() {
        Analytics2.trackClick(
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        Db.withDao { dao ->
            // 检查是否满了30个历史壁纸
            val count = dao.countByStates(listOf(1, 2))
            // The count is taken inside Db.withDao, and the toast or dialog is then posted through
            // ThreadUtils3.runOnUiThread.
            ThreadUtils3.runOnUiThread {
                // A count of exactly 30 already blocks the dialog and shows a toast instead.
                if (count >= 30) {
                    ToastUtils.showShort(StringDecoder.decode(""))
                } else {
                    HotWallPaperDialog(this).show()
                }
            }
        }
    }

    /**
     * The popup ad uses the full content view like the splash ad, but it is loaded once in
     * initView and is not tied to any wallpaper action.
     */
    private fun loadPopupAd() {
        if (NameCache.isAdFree()) {
            return
        }
        popupAdHandler?.destroy()
        val adInfo = AdInfo2()
        val contentView = findViewById<ViewGroup>(android.R.id.content)
        adInfo.setAdContainer(contentView)
        val xyAdRequest = XYAdRequest(StringDecoder.decode(""))
        popupAdHandler = XYAdHandler(this, xyAdRequest, adInfo)
        // The ad is shown as soon as it loads.
        popupAdHandler?.setAdListener(object : AdListener2() {
            override fun onAdLoaded() {
                popupAdHandler?.show(this@WallPaperHouseholdAct)
            }

            override fun onAdFailed(s: String?) {

            }

            override fun onAdClosed() {

            }
        })
        popupAdHandler?.load()
    }

}
