/*
 * Drives the wallpaper details page for one activity. setup registers it as a lifecycle observer
 * and stores the category, source, position and page values, and each public method that takes a
 * record first stores it in currentRecord. loadRecord goes through checkAndLoad, which downloads
 * at once when a permission is granted and otherwise asks for it or shows the AdManager dialog.
 * bindRecord reopens the record by its type, while checkOperation and toggleFavorite forward to
 * the operation model and FavoriteManager. On resume, needRefreshOnResume triggers a MineViewModel
 * refresh.
 */
package com.wk.wallpaper.realpage.details.control

import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.wk.wallpaper.bean.WallPaperSourceBean.RecordsBean
import com.wk.wallpaper.model.WallpaperOperateModel
import com.wk.wallpaper.realpage.details.vm.WallpaperViewModel
import com.wk.wallpaper.realpage.dialog.AdAskDialog
import com.wk.wallpaper.realpage.mine.MineViewModel
import java.io.File
import unnamed.AdManager
import unnamed.Analytics2
import unnamed.AdTracker
import unnamed.DownloadCallback
import unnamed.ErrorLogger
import unnamed.FavoriteManager
import unnamed.ExpiryUtils
import unnamed.PermissionRequester
import unnamed.PrefsStore
import unnamed.ResultCallback3
import unnamed.StringDecoder
import unnamed.WallpaperAdHelper
import unnamed.WallpaperStore
import unnamed.WechatAccount

class WallpaperController(
    val activity: AppCompatActivity
) : LifecycleObserver {

    private var viewModel: WallpaperViewModel? = null
    /**
     * These keep their defaults until setup runs; sourceType is passed to both WallpaperStore show
     * calls in openByType.
     */
    private var categoryId = -100L
    private var sourceType = 1
    private var position = -1
    private var pageIndex = -1
    var currentRecord: RecordsBean? = null
    private val mineViewModel = MineViewModel()

    /** 应用回到前台时是否需要刷新 */
    var needRefreshOnResume = false
    var isDialogShown = false
    var isLoading = false
    var isPendingAd = false
    /**
     * Created lazily, so it reads pageIndex on first use; if show() is first reached before setup,
     * it keeps -1.
     */
    private val dialogShowHandler: AdManager by lazy {
        AdManager(activity, pageIndex)
    }
    private val adController: WallpaperAdHelper by lazy {
        WallpaperAdHelper(activity, null)
    }
    private var lastAdTime = 0L
    private var lastUpdateTime = 0L

    /**
     * Registers for lifecycle events so onResume runs, creates the view model and stores the
     * values used later by openByType and the lazy AdManager.
     */
    fun setup(type: Long, source: Int, index: Int, page: Int) {
        activity.lifecycle.addObserver(this)
        viewModel = WallpaperViewModel(activity, 0)
        categoryId = type
        sourceType = source
        position = index
        pageIndex = page
    }

    fun recordOpen(model: RecordsBean) {
        currentRecord = model
        // currentRecord is set either way; the view is recorded only while the activity is neither
        // destroyed nor finishing.
        if (activity?.isDestroyed != true && activity?.isFinishing != true) {
            WallpaperStore.getInstance().recordView(activity, model, PrefsStore.isSplashShown(activity), null)
        }
    }


    fun reopen() {
        openByType()
    }
    private fun openByType() {
        AdTracker.track()
        val model = currentRecord
        // Type 1 shows a wallpaper with the auto-update preference and a 1 or 0 taken from the
        // second flag; type 2 shows the detail screen; any other type, or a null record, does
        // nothing after the tracking call.
        when (model?.type) {
            1 -> {
                val autoUpdate = PrefsStore.isAutoUpdateDefault(activity)
                val isVideo = if (PrefsStore.isFlagBEnabled(activity)) 1 else 0
                WallpaperStore.getInstance().showWallpaper(
                    activity, model, autoUpdate, sourceType, null, false, 1, isVideo
                )
            }

            2 -> {
                WallpaperStore.getInstance()
                    .showDetail(activity, model, sourceType, null, false, 3)
            }
        }
    }


    fun loadRecord(record: RecordsBean) {
        currentRecord = record
        checkAndLoad()
    }

    fun bindRecord(record: RecordsBean) {
        currentRecord = record
        reopen()
    }


    /** Adds the record to the favourites or takes it out (the Db decides which); the callback gets the new state. */
    fun toggleFavorite(record: RecordsBean, isFavorite: Boolean, callback: ResultCallback3) {
        currentRecord = record
        // The second argument is true only when the record is of type 1.
        FavoriteManager.getInstance().toggleFavorite(record, record.type == 1, callback)
    }

    /**
     * Downloads the record held at the start; on completion it shows an AdAskDialog over the top
     * activity only when that is a live AppCompatActivity, then cancels the operation for the
     * user.
     */
    private fun downloadCurrent() {
        val record = currentRecord
        WallpaperStore.getInstance().downloadRecord(record, object : DownloadCallback {
            override fun onComplete(bean: RecordsBean?, file: File?) {
                AdTracker.track()
                val top = ActivityUtils.getTopActivity()
                if (top != null && !top.isDestroyed && !top.isFinishing && top is AppCompatActivity) {
                    val askDialog = AdAskDialog(top, StringDecoder.decode(""), "")
                    val title = StringDecoder.decode("")
                    val content = StringDecoder.decode("")
                    // The fourth text of the dialog depends on whether the current record is type
                    // 2.
                    val finish = currentRecord?.type == 2
                    askDialog.configure(
                        5, title, content,
                        StringDecoder.decode(if (finish) "" else ""), ""
                    )
                    askDialog.show()
                }

                // currentRecord is read again here, so if another record was set while
                // downloading, that one is cancelled.
                currentRecord?.let {
                    WallpaperOperateModel.cancelOperation(
                        it.id, it.type, WechatAccount.getUserId(), null
                    )
                }
            }

            override fun fail() {
                AdTracker.track()
                ErrorLogger.logError(StringDecoder.decode(""))
            }
        }, false, WallpaperStore.defaultValue.toInt())
    }

    fun checkOperation(
        model: RecordsBean, isPortrait: Boolean,
        callback: ResultCallback3
    ) {
        currentRecord = model
        WallpaperOperateModel.fetchOperationStatus(
            model.id,
            model.type,
            WechatAccount.getUserId(),
            isPortrait,
            DownloadResponse(callback, model)
        )
    }


    /**
     * Three paths: with the permission granted it downloads at once; with a stored request time
     * above zero it shows the AdManager dialog without asking; otherwise it requests storage
     * permission and stores the time whatever the answer.
     */
    fun checkAndLoad() {
        val hasPermission =
            ContextCompat.checkSelfPermission(activity, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED
        if (hasPermission) {
            downloadCurrent()
        } else {
            val last = ExpiryUtils.getTimestamp(StringDecoder.decode(""))
            // 已记录过申请时间则不再重复申请权限
            if (last > 0L) {
                dialogShowHandler.show()
            } else {
                Analytics2.logEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                PermissionRequester.requestStoragePermission(object :
                    PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        ExpiryUtils.updateTimestamp(StringDecoder.decode(""))
                        downloadCurrent()
                        Analytics2.logEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                    }

                    override fun onDenied() {
                        // Storing the time on denial sends the next call, while permission is
                        // still missing, straight to the dialog.
                        ExpiryUtils.updateTimestamp(StringDecoder.decode(""))
                        dialogShowHandler.show()
                        Analytics2.logEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                    }
                })
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        // The flag is not cleared here, so every resume refreshes until a caller resets it.
        if (needRefreshOnResume) {
            mineViewModel.refresh()
        }
    }

}
