/*
 * Shows the type-10 wallpapers in a vertically paged list and lets the user favorite the selected
 * one or set it as wallpaper. Records flow from WallpaperViewModel's LiveData into the
 * `wallpapers` list and the adapter. WallpaperLayoutManager reports each selection to
 * onItemSelected, which stores currentItem, asks for more pages and requests preview data that is
 * pushed back into that item. Setting a wallpaper is driven by EventBus events: onSetting checks
 * VIP status, callSetting checks permission and then downloads, and applyCurrentWallpaper saves,
 * reports and shows a follow-up dialog. isStopped, switched by onStart/onStop, keeps broadcasts
 * and set events from acting while the page is stopped.
 */
package com.wk.wallpaper.realpage.wallpaper4d

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.IntentUtils
import com.blizzard.tool.base.activity.AbstractActivity
import com.tools.base.utils.ARouterUtils
import com.wk.wallpaper.adapter.WallpaperLayoutManager
import com.wk.wallpaper.bean.Preview4dData
import com.wk.wallpaper.bean.WallPaperSourceBean
import com.wk.wallpaper.databinding.ActivityPreview4dBinding
import com.wk.wallpaper.model.WallpaperOperateModel
import com.wk.wallpaper.realpage.details.adapter.LazyWallpaperAdapter
import com.wk.wallpaper.realpage.details.control.WallpaperController
import com.wk.wallpaper.realpage.details.view.real.LazyControlView
import com.wk.wallpaper.realpage.details.vm.WallpaperViewModel
import com.wk.wallpaper.realpage.dialog.AdAskDialog
import com.wk.wallpaper.realpage.dialog.GuideLivePermissionOpenDialog
import com.wk.wallpaper.realpage.dialog.VipOrAdBottomDialog
import com.wk.wallpaper.realpage.mine.MineViewModel
import com.wk.wallpaper.realpage.wallpaper4d.view.Lazy4dWallpaperView
import com.wk.wallpaper.realpage.wallpaper4d.vm.Preview4dViewModel
import com.wk.wallpaper.utils.MMVK
import java.io.File
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdCallback
import unnamed.AdCallback2
import unnamed.DeviceBrandChecker
import unnamed.Analytics2
import unnamed.AppInfo
import unnamed.CallSettingEvent
import unnamed.CloseEvent
import unnamed.DownloadCallback
import unnamed.ErrorLogger
import unnamed.FavoriteEvent
import unnamed.DebugConfig2
import unnamed.NavigationGuard
import unnamed.PageNavigator
import unnamed.PermissionHelper
import unnamed.SetWallpaperEvent
import unnamed.SettingsStore
import unnamed.StatusBarUtils
import unnamed.StringDecoder
import unnamed.ThreadUtils3
import unnamed.UserGuideEvent
import unnamed.NameCache
import unnamed.WallPaperUrlBuilder
import unnamed.WallpaperAdHelper
import unnamed.WallpaperItem

/**
 * 4D 壁纸预览页
 */
@Route(path = "/wallpaper/preview4dActivity")
class Preview4dActivity : AbstractActivity<ActivityPreview4dBinding>(), WallpaperLayoutManager.OnItemChangeListener {
    /**
     * Gives the preview data for the selected wallpaper. Created on first use in initData, where
     * its LiveData is observed.
     */
    private val vm: Preview4dViewModel by lazy {
        Preview4dViewModel()
    }

    /**
     * Passed to loadMore as a paging argument on every selection, together with the current list
     * size.
     */
    private val pageStep = 2
    /**
     * Position of the last selected item, or -1 before any selection. onItemSelected compares it
     * with the new position to pick which scroll-direction event to track.
     */
    private var currentIndex = -1

    @JvmField
    @Autowired(name = "wallpaperType")
    var wallpaperType: Int = 10

    @JvmField
    @Autowired(name = "categoryId")
    var categoryId: String = ""

    @JvmField
    @Autowired(name = "pageNumber")
    var pageNumber: Int = 1

    @JvmField
    @Autowired(name = "newUser")
    var isNewUser: Boolean = false

    /**
     * Wallpaper id passed to wallpaperController.setup. -1 means none. applyCurrentWallpaper sets
     * it back to -1 once that id has been applied.
     */
    @JvmField
    @Autowired(name = "noAdPaperId")
    var noAdPaperId: Long = -1

    /**
     * Start position for the list, or -1 for none. pageLiveData can overwrite it after loading
     * starts, and the records observer scrolls to it.
     */
    @JvmField
    @Autowired
    @Volatile
    var initialPosition: Int = -1

    @JvmField
    @Autowired
    var sourceType: Int = 3

    /**
     * Stamped onto the data of every item that becomes selected.
     */
    private val wpEntry = ""
    /**
     * Holds every type-10 record from all loaded pages. The adapter gets the whole list again on
     * each update, not just the new page.
     */
    private val wallpapers = ArrayList<WallPaperSourceBean.RecordsBean>()
    private val mineViewModel = MineViewModel()

    companion object {
        const val REQUEST_CODE_OPEN_PREVIEW = 10010
    }

    /**
     * Created in initData. The other methods dereference it with !!, so they depend on initData
     * having run.
     */
    private var wallpaperViewModel: WallpaperViewModel? = null
    /**
     * Starts true and is only false between onStart and onStop.
     */
    private var isStopped = true

    private val wallpaperController: WallpaperController by lazy {
        WallpaperController(this)
    }

    /**
     * Loads the dialog ad that showVipOrAdDialog starts. It is a separate instance from adHelper.
     */
    private val actionHelper: WallpaperAdHelper = WallpaperAdHelper(this, null)
    private var currentItem: WallpaperItem? = null

    private var layoutManager: WallpaperLayoutManager? = null

    private var currentWallpaperId: Long = 0
    private var downloadFailed = false
    private var settingChanged = false
    private var pendingVipUnlock = false
    private var pendingPageIndex = -1

    /**
     * Main-thread handler. onDestroy removes hideHintRunnable from it, so the hint cannot be
     * hidden after teardown.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val hideHintRunnable = Runnable {
        hideAdHint()
    }

    /**
     * Registered in initData and unregistered in onDestroy. A broadcast applies the current
     * wallpaper only while the activity is started.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!isStopped) {
                applyCurrentWallpaper()
            }
        }
    }

    /**
     * Any touch closes a visible hint first and is then still delivered normally, so the hint
     * never blocks the gesture.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (binding.hintContainer.visibility == View.VISIBLE) {
            binding.hintView.hide()
            binding.hintContainer.visibility = View.GONE
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityPreview4dBinding {
        return ActivityPreview4dBinding.inflate(inflater)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        LazyControlView.setCallShowEntrance(false)
        Analytics2.trackPageShow(StringDecoder.decode(""), StringDecoder.decode(""))

        StatusBarUtils.setLightMode(this, true)
        permissionHelper = PermissionHelper(this, 3)
        // The layout manager reports selection changes back to this activity through
        // onItemSelected and onItemDeselected.
        layoutManager = WallpaperLayoutManager(this, RecyclerView.VERTICAL)
        layoutManager!!.setListener(this)
        wallpaperAdapter = LazyWallpaperAdapter(this, sourceType, StringDecoder.decode(""))
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = wallpaperAdapter
    }

    /**
     * The records observer uses layoutManager and wallpaperAdapter with !!, so initView must have
     * created both before the first records arrive.
     */
    override fun initData() {
        wallpaperController.setup(noAdPaperId, sourceType, 1, 3)
        wallpaperViewModel = WallpaperViewModel(this, pageNumber)
        wallpaperViewModel!!.recordsLiveData.observe(this) { records: List<WallPaperSourceBean.RecordsBean>? ->
            if (records == null) return@observe

            // Only type-10 records are kept. A page with none of them leaves the list and the
            // adapter unchanged.
            val recordsBeans = records.filter { it.type == 10 }
            if (recordsBeans.isNotEmpty()) {
                wallpapers.addAll(recordsBeans)
                wallpaperAdapter!!.updateRecords(wallpapers)
                // Jumps only when the position is valid, not already first visible and within the
                // loaded items, and no more pages are pending. Example: initialPosition 5,
                // itemCount 20, first visible 0 and hasMore false scrolls to item 5.
                if (wallpaperViewModel!!.totalPages == 0) {
                    // jump to the requested start position once the first page has arrived
                    if (initialPosition >= 0 && initialPosition != layoutManager!!.findFirstVisibleItemPosition() &&
                        initialPosition < layoutManager!!.itemCount && !wallpaperViewModel!!.hasMore) {
                        binding.recyclerView.scrollToPosition(initialPosition)
                    }
                }
            }
        }
        // A page position from the view model replaces initialPosition, so the next records update
        // scrolls there instead.
        wallpaperViewModel!!.pageLiveData.observe(this) { position: Int ->
            initialPosition = position
        }
        // The first load is requested around the start position taken from the intent.
        wallpaperViewModel!!.loadRecords(initialPosition)
        wallpaperViewModel!!.markNotNewUser()
        adHelper = WallpaperAdHelper(this, null)

        // Previews are requested only from onItemSelected, after currentItem is set. The cast
        // therefore targets the item selected at that point and assumes it is a
        // Lazy4dWallpaperView.
        vm.getPreviewData().observe(this) { preview4dData ->
            (currentItem as Lazy4dWallpaperView).setPreviewData(this, preview4dData, false)
            previewData = preview4dData
            previewLoaded = true
        }
        registerReceiver(receiver, IntentFilter(StringDecoder.decode("")))
    }

    /**
     * Always returns result code 8888 to the caller. closeActivity ends the page through this same
     * path.
     */
    override fun onBackPressed() {
        setResult(8888)
        finish()
    }

    /**
     * The requestCode branch and the resultCode branch run independently, so one result can
     * trigger both.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        StringDecoder.decode("")
        val message = StringDecoder.decode("") + requestCode + StringDecoder.decode("") + resultCode

        // back from the app details settings page
        if (requestCode == 7788) {
            callSetting(null)
        }
        when (resultCode) {
            RESULT_OK -> {
                applyCurrentWallpaper()
            }
            RESULT_CANCELED, RESULT_FIRST_USER -> {
                trackSettingCanceled()
            }
        }
    }

    /**
     * Once the VIP page has been opened from the dialog, every resume refreshes the user info.
     */
    public override fun onResume() {
        super.onResume()
        if (pendingVipUnlock) {
            mineViewModel.refreshUserInfo()
        }
    }

    public override fun onStart() {
        super.onStart()
        isStopped = false
    }

    public override fun onStop() {
        super.onStop()
        isStopped = true
    }

    /**
     * Undoes the registrations from onCreate and initData, and releases the view model and layout
     * manager before the superclass teardown.
     */
    public override fun onDestroy() {
        NavigationGuard.release()
        EventBus.getDefault().unregister(this)
        wallpaperViewModel!!.release()
        val mmvk = MMVK.INSTANCE
        // A flag stored in MMVK is cleared and two flags are written to SettingsStore in its
        // place, at most once per set flag.
        if (mmvk.getBoolean(StringDecoder.decode(""))) {
            mmvk.putBoolean(StringDecoder.decode(""), false)
            SettingsStore.putBoolean(StringDecoder.decode(""), true)
            SettingsStore.putBoolean(StringDecoder.decode(""), true)
        }
        unregisterReceiver(receiver)
        layoutManager?.release()
        handler.removeCallbacks(hideHintRunnable)
        super.onDestroy()
    }

    @Subscribe
    fun onUserGuide(event: UserGuideEvent) {
        when (event.step) {
            0 -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeActivity(event: CloseEvent?) {
        onBackPressed()
    }

    /**
     * With permission, the current wallpaper is downloaded directly. Without it, a dialog opens
     * the app details settings on API 23 and above, and the result comes back through
     * onActivityResult with code 7788.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun callSetting(event: CallSettingEvent?) {
        if (PermissionHelper.hasPermission(this)) {
            downloadCurrentWallpaper()
        } else {
            GuideLivePermissionOpenDialog(this).setOnConfirmListener {
                if (Build.VERSION.SDK_INT >= 23) {
                    startActivityForResult(IntentUtils.getLaunchAppDetailsSettingsIntent(packageName), 7788)
                }
            }.show()
        }
    }

    /**
     * Ignored while stopped. Non-VIP users get either the VIP/ad dialog or a VIP page, depending
     * on the device mode check. VIP users go straight to callSetting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSetting(event: SetWallpaperEvent?) {
        if (isStopped) {
            return
        }
        Analytics2.trackWallpaper(StringDecoder.decode(""), currentItem!!.data.sourceId, currentItem!!.data.id)
        if (!NameCache.isVip()) {
            if (!DeviceBrandChecker.isVipOnlyMode()) {
                showVipOrAdDialog()
            } else {
                PageNavigator.launchPage(
                    binding.root.context,
                    WallPaperUrlBuilder.buildCacheKey(StringDecoder.decode(""), null),
                    true
                )
            }
        } else {
            callSetting(null)
        }
    }

    /**
     * Runs only after a successful login check. The item's favorite state is updated only inside
     * the controller's callback, after toggleFavorite has run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFavorite(event: FavoriteEvent?) {
        ARouterUtils.checkLogin(this) { success: Boolean, _: Int? ->
            if (success) {
                val data = currentItem!!.data
                wallpaperController.toggleFavorite(data, event!!.isFavorite) { _ ->
                    if (event.isFavorite) {
                        Analytics2.trackClick(StringDecoder.decode(""), StringDecoder.decode(""))
                        Analytics2.trackWallpaper(StringDecoder.decode(""), currentItem!!.data.sourceId, currentItem!!.data.id)
                    } else {
                        Analytics2.trackClick(StringDecoder.decode(""), StringDecoder.decode(""))
                        Analytics2.trackWallpaper(StringDecoder.decode(""), currentItem!!.data.sourceId, currentItem!!.data.id)
                    }
                    currentItem!!.setFavorite(event.isFavorite)
                }
            }
        }
    }

    /**
     * Both download outcomes reset settingChanged and pendingPageIndex, so a later attempt starts
     * from the same state.
     */
    private fun downloadCurrentWallpaper() {
        NavigationGuard.release()
        currentItem!!.download(object : DownloadCallback {
            override fun onComplete(data: WallPaperSourceBean.RecordsBean?, res: File?) {
                settingChanged = false
                pendingPageIndex = -1
            }

            override fun fail() {
                downloadFailed = false
                pendingPageIndex = -1
                settingChanged = false
            }
        }, false, sourceType)
    }

    /**
     * Reached from the broadcast, RESULT_OK and a successful handleSettingResult. It saves the
     * source, reports the operation and queues the follow-up dialog.
     */
    private fun applyCurrentWallpaper() {
        Analytics2.trackWallpaper(StringDecoder.decode(""), currentItem!!.data.sourceId, currentItem!!.data.id)
        wallpaperViewModel!!.saveSource(currentItem?.data)

        // Once the wallpaper whose id matches noAdPaperId has been applied, noAdPaperId is set
        // back to -1, so the match can only happen once.
        if (currentItem?.data?.id == noAdPaperId) {
            noAdPaperId = -1
        }

        ThreadUtils3.runInUiThread { showAdAskDialog() }
        WallpaperOperateModel.reportOperation(
            currentItem!!.data.id,
            currentItem!!.data.type,
            AppInfo.getChannel(),
            null
        )
    }

    private fun showAdAskDialog() {
        NavigationGuard.release()
        val dialog = AdAskDialog(this, StringDecoder.decode(""), "")
        dialog.setTexts(
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        dialog.show()
    }

    private fun trackSettingCanceled() {
        NavigationGuard.release()
        ErrorLogger.error(StringDecoder.decode(""))
        Analytics2.trackWallpaper(StringDecoder.decode(""), currentItem!!.data.sourceId, currentItem!!.data.id)
    }

    /**
     * Items without data are ignored. The first selection tracks no direction event because
     * currentItem is still null. Example: moving from index 3 to 2 logs the "previous" branch, and
     * from 3 to 4 the other branch.
     */
    override fun onItemSelected(item: WallpaperItem?, position: Int) {
        if (item == null || item.data == null) return
        if (currentItem != null) {
            if (position < currentIndex) {
                Analytics2.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            } else {
                Analytics2.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            }
        }

        currentIndex = position
        currentItem = item
        item.data.wpEntry = wpEntry
        wallpaperViewModel!!.cacheItem(
            item.data.id,
            StringDecoder.decode(if (item.data.type == 2) "" else "")
        )
        // Asks for more records with the new position and the current list size, so paging follows
        // the scroll.
        wallpaperViewModel?.loadMore(categoryId, position, wallpapers.size, 10, 1, pageStep, 20)

        item.setActive(true)
        currentWallpaperId = item.data.id
        // The result arrives through the getPreviewData observer registered in initData.
        vm.loadPreview(
            currentWallpaperId.toString(),
            wallpaperType,
            categoryId,
            item.data.isNewUser,
            item.data.sourceId
        )

        Analytics2.trackWallpaper(StringDecoder.decode(""), currentItem!!.data.sourceId, currentItem!!.data.id)
    }

    override fun onItemDeselected(item: WallpaperItem?, position: Int) {
        item?.setActive(false)
    }

    private var wallpaperAdapter: LazyWallpaperAdapter? = null
    private var adHelper: WallpaperAdHelper? = null
    private var previewData: Preview4dData? = null
    private var isBusy = false
    private var previewLoaded = false
    private var permissionHelper: PermissionHelper? = null
    private var adShown = false

    /**
     * Success takes the same path as RESULT_OK in onActivityResult. Failure only tracks and logs
     * the event.
     */
    fun handleSettingResult(success: Boolean) {
        if (success) {
            if (DebugConfig2.isDebug()) {
                ErrorLogger.info(StringDecoder.decode(""))
            }
            applyCurrentWallpaper()
        } else {
            Analytics2.trackWallpaper(StringDecoder.decode(""), currentItem!!.data.sourceId, currentItem!!.data.id)
            ErrorLogger.error(StringDecoder.decode(""))
        }
    }

    private fun hideAdHint() {
        binding.hintView.hide()
        binding.hintContainer.visibility = View.GONE
    }

    /**
     * Closing the dialog guards navigation and loads an ad whose allowed callback goes on to
     * callSetting. The show callback opens a VIP page and sets pendingVipUnlock so that onResume
     * refreshes the user info.
     */
    private fun showVipOrAdDialog() {
        val dialog = VipOrAdBottomDialog(this, StringDecoder.decode(""))
        dialog.setTitleText(
            StringDecoder.decode("")
        )
        dialog.setContentText(
            StringDecoder.decode("")
        )
        dialog.setOnChoiceListener(object : AdCallback2 {
            override fun onClose() {
                NavigationGuard.guard(this@Preview4dActivity)
                actionHelper.loadDialogAd(StringDecoder.decode(""), PermissionCallback(this@Preview4dActivity))
            }

            override fun onShow() {
                PageNavigator.openPage(
                    this@Preview4dActivity,
                    WallPaperUrlBuilder.buildDeviceKey(StringDecoder.decode(""), null),
                    true
                )
                pendingVipUnlock = true
            }

            override fun onClick() {}
        })
        dialog.show()
    }

    /**
     * Only onAllowed acts: it releases the navigation guard set in showVipOrAdDialog and then runs
     * the permission and download flow.
     */
    class PermissionCallback(private val activity: Preview4dActivity) : AdCallback {
        override fun onRejected(adType: Int) {}

        override fun onAllowed(adType: Int) {
            NavigationGuard.release()
            activity.callSetting(null)
        }

        override fun onDismissed(adType: Int) {}
    }

    private fun placeholder() {}
}
