/*
 * Shows a vertical list of 3D wallpaper items, moves one shared Unity player view onto whichever
 * page the layout manager reports as selected, and lets the user apply that page's scene as the
 * live wallpaper. Applying stores the scene config and name in ConfigStore. It then either
 * broadcasts a scene change to the running wallpaper service or opens the live-wallpaper setting
 * flow, and onActivityResult judges the outcome by checking that service. Image customisation is a
 * chain: a button sets pickTarget, the storage check opens the album route, the chosen path
 * returns through the "filePath" event, startCrop launches the system crop with an output file
 * kept per target, and the crop result is pushed into the selected page. pickTarget and the three
 * File fields link the crop's start to its result, so they must still describe the same target
 * when the crop returns.
 */
package com.quavetix.wallpaper.home

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.beckonandroid.server.ctseligib.a.R
import com.beckonandroid.server.ctseligib.a.databinding.FakeActivityUnityPreviewBinding
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ServiceUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.blizzard.tool.base.activity.AbstractActivity
import com.cf.unity3dwallpaper.UnityWallpaperManager
import com.cf.unity3dwallpaper.service.Unity3DWallpaperService
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.unity3d.player.MainViewModel
import com.wk.wallpaper.adapter.CustomLayoutManager
import com.wk.wallpaper.realpage.wallpaper4d.view.BaseUnityContentView
import com.wk.wallpaper.realpage.wallpaper4d.view.UnityPlayerView
import com.wk.wallpapersdk.activity.LiveWallpaperSettingDelegateActivity
import com.xm.interaction.model.Wp3DItemData
import java.io.File
import kotlin.jvm.JvmField
import unnamed.ConfigStore
import unnamed.CropFileHelper
import unnamed.EventBus2
import unnamed.ImageLoader
import unnamed.PermissionRequester
import unnamed.StatusBarUtils
import unnamed.ThreadUtils3
import unnamed.WallpaperEvents
import unnamed.WallpaperRepository

@Route(path = "/fake/unityPreview")
class FakeUnityPreviewActivity : AbstractActivity<FakeActivityUnityPreviewBinding>(), CustomLayoutManager.OnItemSelectedListener {
    /**
     * Request codes that onActivityResult branches on; each must stay distinct or one result would
     * be handled as another.
     */
    private val cropRequestCode     = 102
    private val settingsRequestCode    = 666
    private val appSettingsRequestCode = 7788
    private val wallpaperRequestCode   = 101

    /**
     * backgroundType (0), targetEmoji1 (1) and targetEmoji2 (2) are the pickTarget values and also
     * the branch constants in two when blocks. They must differ, because when takes the first
     * matching branch.
     */
    private var backgroundType: Int = 0

    private val targetEmoji1 = 1

    private val targetEmoji2 = 2

    /**
     * Filled from the route's extras when ARouter injection runs; initObservers scrolls the list
     * to this index.
     */
    @Autowired
    @JvmField
    var lastPosition: Int = 0

    /**
     * The value 11 selects the relax item layout and wires the two emoji buttons; any other value
     * uses the gravity layout, which offers only the background picker.
     */
    @Autowired
    @JvmField
    var wallpaperType: Int = 0


    private var initialized: Boolean = false
    private lateinit var adapter: BaseQuickAdapter<Wp3DItemData, BaseViewHolder>
    private var layoutManager: CustomLayoutManager? = null
    /**
     * A single player instance is reparented into each newly selected page rather than one being
     * created per page.
     */
    private lateinit var playerView: UnityPlayerView


    /**
     * Null until the first onItemSelected call. Until then, wallpaper applying and crop results
     * have no page to act on and are skipped through safe calls.
     */
    private var contentView: BaseUnityContentView?  = null

    /**
     * Holds which slot the next picked image belongs to. It is read both when the crop starts and
     * when its result arrives.
     */
    private var pickTarget: Int = 0
    /**
     * Set in startCrop to the crop output file and cleared on every page change. As a result, a
     * crop that finishes after the user has scrolled to another page applies nothing.
     */
    private var backgroundFile: File? = null
    private var emojiFile1: File? = null
    private var emojiFile2: File? = null


    private fun onSetupComplete() {

    }

    /**
     * Called both when the setting flow returns with the service running and when the success
     * event arrives.
     */
    private fun showSuccessToast() {
        val topActivity = ActivityUtils.getTopActivity()
        ToastUtils.showShort("设置成功")
    }

    /**
     * If the check passes, applies the selected page's scene. Otherwise it opens the app details
     * settings under appSettingsRequestCode, and returning from there calls this method again. The
     * dialog therefore reappears until the check passes or the user cancels.
     */
    private fun checkWallpaperPermission() {
        val hasPermission = PermissionRequester.isXiaomiBackgroundPopupAllowed(this)
        if (hasPermission) {
            contentView?.let {
                applyWallpaperScene(it.unityConfig, it.sceneName)
            }

        } else {
            AlertDialog.Builder(this)
                .setTitle("壁纸使用权限")
                .setMessage(Html.fromHtml("该功能需要你允许壁纸使用权限"))
                .setPositiveButton(
                    "去授权",
                    DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                        // Below API level M, the positive button only dismisses the dialog.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            startActivityForResult(
                                IntentUtils.getLaunchAppDetailsSettingsIntent(packageName),
                                appSettingsRequestCode
                            )
                        }
                    })
                .setNegativeButton(
                    "取消",
                    DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                    }
                )
                .create()
                .show()
        }
    }


    /**
     * The config and scene name are stored before either branch runs, so both paths work from the
     * same stored values.
     */
    private fun applyWallpaperScene(config: String?, sceneName: String?) {
        ConfigStore.putString("key_unity_setting_data", config)
        ConfigStore.putString("key_setting_scene_name", sceneName)
        try {
            // A running service gets a scene-change broadcast limited to this package. Otherwise,
            // the delegate activity is started with the service class name so the user can select
            // it, and the outcome is checked under wallpaperRequestCode.
            if (ServiceUtils.isServiceRunning(Unity3DWallpaperService::class.java)) {
                val intent = Intent()
                intent.action = "action_scene_change"
                intent.setPackage(this.packageName)
                this.sendBroadcast(intent)
            } else {
                val intent = Intent(this, LiveWallpaperSettingDelegateActivity::class.java)
                intent.putExtra(
                    "componentName",
                    Unity3DWallpaperService::class.java.name
                )
                intent.setPackage(this.packageName)
                this.startActivityForResult(intent, wallpaperRequestCode)
            }
        } catch (e: Exception) {
            // Failures are only printed; the user sees no message.
            e.printStackTrace()
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): FakeActivityUnityPreviewBinding {
        return FakeActivityUnityPreviewBinding.inflate(inflater)
    }

    private fun setupRecyclerView() {
        // 先判断type值用来区分使用哪种样式
        val layoutId = if (wallpaperType == 11) {
            R.layout.fake_adapter_unity_preview_list_item_relax
        } else {
            R.layout.fake_adapter_unity_preview_list_item_gravity
        }

        // Items are taken from WallpaperRepository once, when the adapter is built.
        adapter = object :
            BaseQuickAdapter<Wp3DItemData, BaseViewHolder>(layoutId, WallpaperRepository.getWp3DItems()) {
            override fun convert(holder: BaseViewHolder, item: Wp3DItemData) {
                ImageLoader.with(context)
                    .load(item.preview_img)
                    .placeholder(R.drawable.icon_common_placeholder)
                    .into(holder.getView<ImageView>(R.id.iv_item_img))
                val contentView = holder.getView<BaseUnityContentView>(R.id.unity_content_view)
                // Scrolling is disabled while a page previews, so the list cannot move the page
                // out from under the preview.
                contentView.setPreviewCallback { isPreview ->
                    layoutManager?.setScrollable(!isPreview)
                    if (isPreview) {
                        trackPageEvent("壁纸详情页_点击预览")
                    }
                }
                holder.getView<View>(R.id.ll_setting).setOnClickListener { view ->
                    trackPageEvent("壁纸详情页_点击设为壁纸")
                    val contentView = holder.getView<BaseUnityContentView>(R.id.unity_content_view)
                    // Taps before the page's scene is ready do nothing beyond the tracking call.
                    if (contentView.isSceneReady()) {
                        applyWallpaperScene(contentView.unityConfig, contentView.sceneName)
                    }
                }
                // 通用点击：选背景图
                holder.getView<View>(R.id.tv_background).setOnClickListener {
                    // The target is recorded before any permission prompt because the album, crop
                    // and result steps all run later and read it from here.
                    pickTarget = backgroundType
                    checkStoragePermission()

                }

                // 表情按钮点击
                if (wallpaperType == 11) {
                    // Only the relax layout has emoji buttons, which is why these listeners are
                    // set only for type 11.
                    holder.getView<View>(R.id.tv_emoji_1)?.setOnClickListener {
                        pickTarget = targetEmoji1
                        checkStoragePermission()
                    }
                    holder.getView<View>(R.id.tv_emoji_2)?.setOnClickListener {
                        pickTarget = targetEmoji2
                        checkStoragePermission()
                    }
                }
            }

        }
        // The layout manager reports page selection back to this activity through onItemSelected.
        layoutManager = CustomLayoutManager(this, RecyclerView.VERTICAL)
        layoutManager!!.setOnItemSelectedListener(this)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
    }

    override fun initView() {
        StatusBarUtils.setLightStatusBar(this, false)
        // The player view must exist before setupRecyclerView, because selection callbacks attach
        // it to pages.
        playerView = UnityPlayerView(this)
        setupRecyclerView()
        // The Unity activity manager is initialised with the application context, not with this
        // activity.
        UnityWallpaperManager.getActivityManager().init(applicationContext)
        binding.ivBack.setOnClickListener {
            onBackPressed()
            trackPageEvent("壁纸详情页_点击返回")
        }
        trackPageEvent("壁纸详情页_展示")

    }

    private fun trackPageEvent(str: String) {

    }

    /**
     * Each selection makes the page current, drops any image files picked for the previous page,
     * and rebinds the shared player to the page.
     */
    override fun onItemSelected(page: View, position: Int) {
        if (page is BaseUnityContentView) {
            contentView = page
            // 重置选图状态
            backgroundFile = null
            emojiFile1 = null
            emojiFile2 = null
            // A view can have only one parent, so the player is detached from its previous page
            // before being attached here.
            val parent = playerView.parent
            if (parent != null && parent is ViewGroup) {
                parent.removeView(playerView)
            }
            page.setPlayerView(playerView)
            page.bindItem(adapter.getItem(position))
        }
    }

    /**
     * The wallpaper branch ignores resultCode and judges success only by whether the wallpaper
     * service is running after the flow returns.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == wallpaperRequestCode) {
            if (ServiceUtils.isServiceRunning(Unity3DWallpaperService::class.java)) {
                showSuccessToast()
            } else {
                ToastUtils.showShort("设置失败")
            }
        } else if (requestCode == appSettingsRequestCode) {
            checkWallpaperPermission()
        } else if (requestCode == settingsRequestCode) {
            // Returning from app settings repeats the storage check, which opens the album once
            // permission is granted.
            checkStoragePermission()
        }else if (requestCode == cropRequestCode && resultCode == Activity.RESULT_OK) {
            // 裁剪完成后，把裁剪图设置到当前页面
            when (pickTarget) {
                // The crop output file is handed to the matching setter on the current page; a
                // null file, for example after a page change, skips it.
                backgroundType -> backgroundFile?.let { file ->
                    contentView?.setBackgroundFile(file)
                }
                targetEmoji1 -> emojiFile1?.let { file ->
                    contentView?.setEmojiFile1(file)
                }
                targetEmoji2 -> emojiFile2?.let { file ->
                    contentView?.setEmojiFile2(file)
                }
            }
        }
    }
    /**
     * The boolean stored under the permission name records that the explanation dialog was
     * accepted once. Example: first tap shows the explanation and requests permission; if denied,
     * the settings dialog opens; any later tap goes straight to the settings dialog.
     */
    private fun checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            openAlbum()
            return
        }
        val hasDenied = ConfigStore.getBoolean(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, false
        )
        if (hasDenied) {
            showAlbumPermissionDialog()
        } else {
            AlertDialog.Builder(this)
                .setTitle("权限申请")
                .setMessage(Html.fromHtml("该功能需要你允许访问照片和视频权限"))
                .setPositiveButton(
                    "去授权",
                    DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                        // The flag is saved before the request runs, so even a dismissed system
                        // prompt sends later taps to the settings dialog.
                        ConfigStore.putBoolean(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, true)

                        PermissionRequester.requestStoragePermission(object :
                            PermissionUtils.SimpleCallback {
                            override fun onGranted() {
                                openAlbum()
                            }
                            override fun onDenied() {
                                showAlbumPermissionDialog()
                            }
                        })
                    })
                .setNegativeButton(
                    "取消",
                    DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                    }
                )
                .create()
                .show()

        }

    }


    /**
     * Opens the album route with albumType 2 and file selection enabled; nothing is returned to
     * this method.
     */
    private fun openAlbum() {
        // The chosen file path is not returned to this method. It arrives through the "filePath"
        // event observed in initObservers, which then starts the crop.
        ARouter.getInstance()
            .build("/fake/album") // 相册路径
            .withInt("albumType", 2)
            .withBoolean("selectFile",true)
            .navigation()
    }

    /**
     * Sends the user to app settings under settingsRequestCode; onActivityResult then re-runs the
     * storage check.
     */
    private fun showAlbumPermissionDialog() {
        AlertDialog.Builder(this)
            .setTitle("权限申请")
            .setMessage(
                Html.fromHtml(
                    "请在<font color=\"#FF7C37\">[设置]</font>的 <br/>应用管理允许“访问相册权限“"
                )
            )
            .setPositiveButton(
                "去授权",
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    startActivityForResult(
                        IntentUtils.getLaunchAppDetailsSettingsIntent(packageName),
                        settingsRequestCode
                    )
                })
            .setNegativeButton(
                "取消",
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                }
            )
            .create()
            .show()
    }

    override fun initObservers() {
        WallpaperEvents.channel<Boolean>("EVENT_WALLPAPER_SET_SUCCESS")
            .observe(this) {
                // The success toast is posted to the main thread, whatever thread the event
                // arrives on.
                ThreadUtils3.runOnMainThread(Runnable{
                    showSuccessToast()
                })

            }
        WallpaperEvents.channel<Int>("UNITY_WALLPAPER_EVENT")
            .observe(this) {
                // Scene reset runs on the UI thread after a 10 ms delay rather than inside the
                // event callback.
                ThreadUtils.runOnUiThreadDelayed({
                    contentView?.resetScene()
                }, 10)

            }
        // Restores the starting item passed in through lastPosition.
        binding.recyclerView.scrollToPosition(lastPosition)
        val mainViewModel: MainViewModel = MainViewModel()
        mainViewModel.downloadAppIconAsset()
        // The album's chosen path arrives here and starts the crop, observed for this activity's
        // lifecycle.
        EventBus2.observe<String>("filePath", this) { filePath ->
            startCrop(filePath)
        }
    }


    /**
     * Creates the crop output file, records it in the field for pickTarget, sets the output size,
     * and starts the system crop under cropRequestCode.
     */
    private fun startCrop(filePath: String) {
        // 1. 生成裁剪输出文件，并根据 pickTarget 把它保存到对应的成员变量
        val originFile = CropFileHelper.createCropFile(this, true)
        // Width defaults to 300 and only the background branch raises it. Example: pickTarget 0
        // gives 1080x1920; 1 or 2 gives 300x300.
        var xRatio = 300
        val yRatio: Int
        val isSquare: Boolean

        // 回填：背景 1080x1920，emoji1/2 为 300x300
        when (pickTarget) {
            backgroundType -> {
                backgroundFile = originFile
                xRatio = 1080
                yRatio = 1920
                isSquare = true
            }
            targetEmoji1   -> {
                emojiFile1    = originFile
                yRatio = 300
                isSquare = false
            }
            targetEmoji2   -> {
                emojiFile2    = originFile
                yRatio = 300
                isSquare = false
            }
            else -> {
                // An unrecognised target still crops at 300x300, but no file field is set, so the
                // result is never applied.
                yRatio = 300
                isSquare = true
            }
        }
        val isdk = android.os.Build.VERSION.SDK_INT
        val intent = Intent("com.android.camera.action.CROP")
        // The picked path is turned into a media content URI, which can be null when the file is
        // neither indexed nor present.
        val uri: Uri? = getImageContentUri(this, File(filePath) )
        intent.setDataAndType(uri, "image/*")
        intent.putExtra("crop", "true")
        intent.putExtra("outputX", xRatio)
        intent.putExtra("outputY", yRatio)
        intent.putExtra("scale", isSquare)
        intent.putExtra("scaleUpIfNeeded", true)
        // With return-data false, the cropped image is expected in the EXTRA_OUTPUT location
        // rather than in the result intent.
        intent.putExtra("return-data", false)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        intent.putExtra("noFaceDetection", true)

        //使用uri
        if (isdk >= 30) {
            // From API level 30, the output goes to CropFileHelper.cropOutputUri; below it, to a
            // file URI for originFile.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, CropFileHelper.cropOutputUri)
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(originFile))
        }
        startActivityForResult(intent, cropRequestCode)
    }


    override fun onItemUnselected(page: View, position: Int) {
    }

    fun getImageContentUri(context: Context, imageFile: File): Uri? {
        val filePath = imageFile.absolutePath
        var cursor: Cursor? = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media._ID), MediaStore.Images.Media.DATA + "=? ",
            arrayOf(filePath), null
        )
        return if (cursor != null && cursor.moveToFirst()) {
            val id: Int = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
            val baseUri: Uri = Uri.parse("content://media/external/images/media")
            cursor?.close()
            Uri.withAppendedPath(baseUri, "" + id)
        } else {
            if (imageFile.exists()) {
                val values: ContentValues = ContentValues()
                values.put(MediaStore.Images.Media.DATA, filePath)
                cursor?.close()
                context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            } else {
                cursor?.close()
                null
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Cleanup happens only when the activity is finishing, so pausing to visit settings or the
        // crop screen keeps the scene loaded.
        if(isFinishing){
            // An empty scene is loaded before the player's surface texture is released.
            UnityWallpaperManager.getActivityManager().loadEmptyScene()
            val mSurfaceTexture = playerView.mSurfaceTexture
            mSurfaceTexture?.release()

        }
    }


    override fun onResume() {
        super.onResume()

    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
