/*
 * Shows one locally stored wallpaper record, as an image or a video preview, and lets the user go
 * from a download button to setting it as a wallpaper. The record and mode arrive through ARouter
 * injection. initView styles the buttons per device brand, builds the preview through
 * showWallpaper and wires the clicks. Setting the wallpaper ends in
 * WallpaperController.bindRecord, and mode 1024 first needs the overlay permission through
 * GuidePermissionOpenDialog. Activity results and onPermissionResult lead to the ad prompt, and
 * lifecycle callbacks pause, resume and release the shared VideoPlayView.
 */
package com.wk.wallpaper.realpage.local

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.blizzard.tool.base.activity.AbstractActivity
import com.blizzard.tool.base.ext.applyShapeStyle
import com.wk.wallpaper.R
import com.wk.wallpaper.bean.WallPaperSourceBean
import com.wk.wallpaper.databinding.ActivityLocalWallpaperBinding
import com.wk.wallpaper.realpage.details.control.WallpaperController
import com.wk.wallpaper.realpage.details.view.VideoPlayView
import com.wk.wallpaper.realpage.dialog.AdAskDialog
import com.wk.wallpaper.realpage.dialog.GuidePermissionOpenDialog

import java.io.File

import kotlin.jvm.JvmField

import unnamed.AdTracker
import unnamed.ConfigStore
import unnamed.DeviceBrandChecker
import unnamed.ErrorLogger
import unnamed.Analytics2
import unnamed.ImageLoader
import unnamed.MainThreadRunner
import unnamed.PermissionHelper
import unnamed.RandomFactory
import unnamed.SettingsStore
import unnamed.StatusBarUtils
import unnamed.StringDecoder
import unnamed.WallpaperPageListener

@Route(path = "/wallpaper/localSet")
class LocalWallpaperActivity : AbstractActivity<ActivityLocalWallpaperBinding>(), WallpaperPageListener {

    private val overlayRequestCode = 1000
    /**
     * onActivityResult ignores results that carry this request code.
     */
    private val wallpaperRequestCode = 1024
    /**
     * Record to show; if it is null, initView finishes the activity, and the later handlers
     * dereference it with !! on the basis that it was set.
     */
    @JvmField
    @Autowired
    var wallpaper: WallPaperSourceBean.RecordsBean? = null
    /**
     * 2 selects the image preview and the 20 MB limit, and 1024 selects the live-wallpaper button
     * and the overlay-permission path; any other value gets the video preview. It stays 1 when the
     * intent has no such extra.
     */
    @JvmField
    @Autowired
    var mode = 1

    private val controller = WallpaperController(this)
    private val serverPort = 8888
    private val defaultLimit = 100
    /**
     * Chosen once per activity instance and multiplied by 1000 for the delay before
     * showWallpaperReady, so 4 gives 4000 ms.
     */
    private var delaySeconds = RandomFactory.create(System.currentTimeMillis()).nextInt(3, 7)
    private val galleryRequestCode = 1002
    /**
     * Assigned in initView before the null-record check, so the lifecycle callbacks find it set
     * even when the activity finishes right away.
     */
    private lateinit var videoPlayView: VideoPlayView
    /**
     * Created by initPermissionDialog; until then it is null and applyOrShowGuide binds the record
     * directly.
     */
    private var permissionDialog: GuidePermissionOpenDialog? = null

    override fun getContext(): Activity {
        return this
    }
    override fun initView() {
        StatusBarUtils.setLightStatusBar(this, false)

        if (!DeviceBrandChecker.isBrandA() && SettingsStore.isFeatureEnabled()) {
            binding.ivBack.setImageResource(R.drawable.ic_sys_back_nature)

        }

        // Only the first matching brand is restyled; brands C and D also recolor the bottom bar,
        // and other brands keep the layout defaults.
        if (DeviceBrandChecker.isBrandB()) {
            binding.tvDownload.applyShapeStyle(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            binding.tvDownload.setTextColor(Color.parseColor(StringDecoder.decode("")))
        } else if (DeviceBrandChecker.isBrandC()) {
            binding.tvDownload.applyShapeStyle(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            binding.tvDownload.setTextColor(Color.parseColor(StringDecoder.decode("")))
            binding.bottomLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
        } else if (DeviceBrandChecker.isBrandD()) {
            binding.tvDownload.applyShapeStyle(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            binding.tvDownload.setTextColor(Color.parseColor(StringDecoder.decode("")))
            binding.bottomLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
        } else if (DeviceBrandChecker.isBrandE()) {
            binding.tvDownload.applyShapeStyle(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            binding.tvDownload.setTextColor(Color.parseColor(StringDecoder.decode("")))
        }

        binding.ivBack.setOnClickListener { onBackPressed() }
        videoPlayView = VideoPlayView(this)
        // Returning here leaves every button without a click listener.
        if (wallpaper == null) {
            finish()
            return
        }
        showWallpaper(wallpaper!!)
        binding.tvDownload.setOnClickListener {
            val record = wallpaper ?: return@setOnClickListener
            // sourceUrl is used as a local file path; if no file exists there, the click does
            // nothing.
            val file = File(record.sourceUrl)
            if (file.exists()) {
                // file size in MB
                val siliZe= file.length()/1024/1024
                // Integer division truncates, so a 20.9 MB file counts as 20 and passes in mode 2.
                // A 25 MB file is rejected only in mode 2, and in other modes the limit is 50 MB.
                if(mode == 2 && siliZe>20) {
                    ToastUtils.showShort(StringDecoder.decode(""))
                    return@setOnClickListener
                }
                else if (siliZe > 50){
                    ToastUtils.showShort(StringDecoder.decode(""))
                    return@setOnClickListener
                }
                AdTracker.showLoading(this@LocalWallpaperActivity, StringDecoder.decode(""))
                // Runs on the main thread after the random delay; showWallpaperReady checks again
                // whether the activity is still alive.
                MainThreadRunner.postMainDelayed({
                    showWallpaperReady(this@LocalWallpaperActivity)
                }, (delaySeconds * 1000).toLong())
            }

        }
        binding.tvSetWallpaper.setOnClickListener { applyWallpaper() }
        binding.tvSetLiveWallpaper.setOnClickListener { applyWallpaper() }
        initPermissionDialog()
        // When the launching intent carries this flag, the screen opens directly in its
        // set-wallpaper state and shows the ad prompt. The flag is then set to false so the intent
        // no longer asks for this.
        if (getIntent().getBooleanExtra(StringDecoder.decode(""), false)) {
            binding.tvDownload.visibility = View.GONE
            if (mode == 1024) {
                binding.tvSetLiveWallpaper.visibility = View.VISIBLE
            } else {
                binding.tvSetWallpaper.visibility = View.VISIBLE
            }
            showAdDialogAsync()
            getIntent().putExtra(StringDecoder.decode(""), false)
        }
    }

    /**
     * Inflates the ViewBinding for this Activity.
     *
     * @param inflater LayoutInflater
     * @return ViewBinding implementation
     */
    override fun inflateBinding(inflater: LayoutInflater): ActivityLocalWallpaperBinding {
        return ActivityLocalWallpaperBinding.inflate(inflater)
    }

    fun getServerPort(): Int {
        return serverPort
    }

    fun getDefaultLimit(): Int {
        return defaultLimit
    }

    fun getGalleryRequestCode(): Int {
        return galleryRequestCode
    }

    /**
     * Releases the player created in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        videoPlayView.releasePlayer()
    }

    override fun onPause() {
        super.onPause()
        videoPlayView.pauseIfUnlocked()
    }

    override fun onResume() {
        super.onResume()
        videoPlayView.resumeIfUnlocked()
    }

    /**
     * Results are ignored when there is no record or the request code is wallpaperRequestCode.
     * RESULT_OK leads to the ad prompt, canceled and first-user results are logged, and any other
     * code is dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (wallpaper == null) return
        if (requestCode == wallpaperRequestCode) return
        when (resultCode) {
            Activity.RESULT_OK -> showAdDialogAsync()
            Activity.RESULT_CANCELED, Activity.RESULT_FIRST_USER ->
                ErrorLogger.logError(StringDecoder.decode(""))
        }
    }

    /**
     * Hides any loading indicator first; runOnUiThread runs the dialog at once when already on the
     * UI thread and posts it otherwise.
     */
    private fun showAdDialogAsync() {
        AdTracker.hideLoading()
        this@LocalWallpaperActivity.runOnUiThread {
            showAdDialog(this@LocalWallpaperActivity)
        }
    }

    /**
     * The dialog's open-settings action starts the overlay permission request.
     */
    private fun initPermissionDialog() {
        permissionDialog = GuidePermissionOpenDialog(this)
            .setOnOpenSettings {
                requestOverlayPermission()
            }
    }

    /**
     * Sets a config flag, then fills the dialog: type 2 records get style 2 and their own action
     * and content texts, and all other types get style 1 and the defaults. Needs a non-null
     * wallpaper.
     */
    private fun showAdDialog(context: Activity) {
        ConfigStore.setFlag(StringDecoder.decode(""), true)
        val adAskDialog = AdAskDialog(context, StringDecoder.decode(""), "")
        var action = StringDecoder.decode("")
        var content = StringDecoder.decode("")
        if (wallpaper!!.type == 2) {
            action = StringDecoder.decode("")
            content = StringDecoder.decode("")
        }
        adAskDialog.setContent(
            if (wallpaper!!.type == 2) 2 else 1,
            StringDecoder.decode(""),
            StringDecoder.decode(""), action, content
        )
        adAskDialog.setOnDismissListener { di ->

        }
        adAskDialog.show()
    }

    /**
     * Mode 1024 passes through the overlay permission check; other modes bind the record at once
     * and put a boolean extra on the intent.
     */
    private fun applyWallpaper() {
        if (mode == 1024) {
            applyOrShowGuide()
        } else {
            controller.bindRecord(wallpaper!!)
            getIntent().putExtra(StringDecoder.decode(""), true)
        }
    }

    /**
     * Shows the guide only when the dialog exists and the permission is missing, and skips showing
     * it while the activity is finishing or destroyed. Every other case binds the record straight
     * away.
     */
    private fun applyOrShowGuide() {
        if (permissionDialog != null && !PermissionHelper.hasOverlayPermission(this)) {
            if (!isFinishing && !isDestroyed) {
                permissionDialog?.show()
            }
        } else {
            controller.bindRecord(wallpaper!!)
            return
        }

    }

    /**
     * On API 23 and above, the granted and denied callbacks both check the permission again rather
     * than trusting the callback; below 23 the check runs at once.
     */
    private fun requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    onOverlayPermissionResult()
                }

                override fun onDenied() {
                    onOverlayPermissionResult()
                }
            })
        } else {
            applyWallpaperIfPermitted()
        }
    }

    private fun onOverlayPermissionResult() {
        applyWallpaperIfPermitted()
    }

    /**
     * Logs one analytics event for each outcome. When the permission is present, it closes the
     * guide dialog, which initPermissionDialog created earlier, and binds the record.
     */
    private fun applyWallpaperIfPermitted() {
        if (PermissionHelper.hasOverlayPermission(this)) {
            Analytics2.track(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            permissionDialog!!.dismiss()
            controller.bindRecord(wallpaper!!)
        } else {
            Analytics2.track(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        }

    }

    /**
     * Callback from WallpaperPageListener: a grant leads to the ad prompt, and a refusal is only
     * logged.
     */
    override fun onPermissionResult(granted: Boolean) {
        if (granted) {
            showAdDialogAsync()
        } else {
            ErrorLogger.logError(StringDecoder.decode(""))
        }

    }

    /**
     * In mode 1024 this forces the record to type 1, so a later showAdDialog uses style 1 and the
     * default texts.
     */
    public override fun resetWallpaperType() {
        if (mode == 1024) {
            wallpaper?.type = 1
        }
    }

    /**
     * Mode 2 loads sourceUrl as an image; other modes show the video layout with sourceUrlSmall as
     * the cover, while the player loads the record.
     */
    fun showWallpaper(record: WallPaperSourceBean.RecordsBean) {
        if (mode == 2) {
            binding.ivWallpaper.setVisibility(View.VISIBLE)
            binding.videoLayout.setVisibility(View.GONE)
            ImageLoader.with(this).load(record.sourceUrl).placeholder(R.drawable.bg_detail_loading)
                .error(R.drawable.bg_detail_loading).into(binding.ivWallpaper)
        } else {
            binding.videoLayout.setVisibility(View.VISIBLE)
            binding.ivWallpaper.setVisibility(View.GONE)
            binding.ivVideoCover.setVisibility(View.VISIBLE)
            ImageLoader.with(this).load(record.sourceUrlSmall).placeholder(R.drawable.bg_detail_loading)
                .error(R.drawable.bg_detail_loading).into(binding.ivVideoCover)
        }
        videoPlayView.setOnVideoStateListener(object : VideoPlayView.VideoStateListener {
            override fun onLocked() {
            }

            // The cover stays until the first frame or the end of buffering. The loading view
            // appears on buffering start or audio render and hides on rotation, buffering end or
            // error.
            override fun onFirstFrame(time: Int) {
                binding.ivVideoCover.setVisibility(View.GONE)
            }

            override fun onVideoRotation(rotation: Int) {
                binding.loadingView.setVisibility(View.GONE)
            }

            override fun onAudioRender(time: Int) {
                binding.loadingView.setVisibility(View.VISIBLE)
            }

            override fun onBufferingStart(time: Int) {
                binding.loadingView.setVisibility(View.VISIBLE)
            }

            override fun onBufferingEnd(time: Int) {
                binding.ivVideoCover.setVisibility(View.GONE)
                binding.loadingView.setVisibility(View.GONE)
            }

            override fun onUnlocked() {
            }

            override fun onError(what: Int, extra: String) {
                ErrorLogger.logError(extra + ":" + what)
                binding.loadingView.setVisibility(View.GONE)
            }
        })
        // Clearing the container first lets this method run again without adding the same view
        // twice, since adding a view that already has a parent throws.
        binding.videoContainer.removeAllViews()
        binding.videoContainer.addView(videoPlayView)
        val player = videoPlayView
        // Playback is unlocked only after the player reports its load is complete.
        videoPlayView.setLoadCompleteListener { playVideo(player) }
        videoPlayView.bindRecord(record, 0)
    }

    private fun playVideo(pv: VideoPlayView) {
        pv.unlockPlayback()
    }

    /**
     * Always hides the loading indicator and logs the event, but changes views only while the
     * activity is alive. It then swaps the download button for the live or plain set button,
     * depending on mode.
     */
    private fun showWallpaperReady(context: LocalWallpaperActivity) {
        AdTracker.hideLoading()
        ErrorLogger.logEvent(StringDecoder.decode(""))
        if (context.isFinishing || context.isDestroyed) {
            return
        }
        binding.tvDownload.visibility = View.GONE
        if (mode == 1024) {
            binding.tvSetLiveWallpaper.visibility = View.VISIBLE
        } else {
            binding.tvSetWallpaper.visibility = View.VISIBLE
        }

    }

    fun getOverlayRequestCode(): Int {
        return overlayRequestCode
    }
}
