/*
 * Shows the outcome of an image-creation request routed to "/fake/aiResultActivity" and lets the
 * user save the image to the pictures folder. ARouter injection fills the fields before initView
 * and initData run, and type picks the path. Types 1 and 2 send a request through AIViewModel, and
 * showResult decodes the base64 image from its LiveData. Type 3 shows a blurred originUrl and
 * swaps in resultUrl after five seconds. Saving runs on a background thread and sets resultSaved,
 * which onBackPressed checks before letting the user leave without a confirmation dialog.
 */
package com.quavetix.wallpaper.ai

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.beckonandroid.server.ctseligib.a.R
import com.beckonandroid.server.ctseligib.a.databinding.FakeActivityAiresultBinding
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.blizzard.tool.base.activity.AbstractActivity
import com.blizzard.tool.base.ext.gone
import com.tools.base.utils.FileDownloadUtil
import com.wk.ai.model.AIViewModel
import com.wk.ai.model.bean.AiResultBean
import com.wk.wallpaper.realpage.dialog.NormalDialog
import java.io.File
import unnamed.AdCallback2
import unnamed.Analytics2
import unnamed.BlurTransform
import unnamed.ConfigStore
import unnamed.DeviceBrandChecker
import unnamed.EventBus2
import unnamed.ExpiryUtils
import unnamed.ImageLoader
import unnamed.PermissionRequester
import unnamed.QualityTransform
import unnamed.StatusBarUtils
import unnamed.ThreadUtils3
import unnamed.AdTracker
import unnamed.ImageFileUtils

@Route(path = "/fake/aiResultActivity")
class FakeAIResultActivity : AbstractActivity<FakeActivityAiresultBinding>() {

    /**
     * Supplies the result LiveData observed in initData and the two creation calls.
     */
    private val viewModel: AIViewModel by viewModels()

    /**
     * These values are compared against type. Only textToImageType is labelled "文生图" in analytics,
     * so types 2 and 3 both report "图生图".
     */
    val textToImageType: Int = 1
    val styleTransferType: Int = 2
    val imageUrlType:Int = 3

    /**
     * Only showResult sets this, and only when the answer carries image data. saveImage writes its
     * base64 for types 1 and 2 and does nothing while it is null.
     */
    private var aiResult: AiResultBean? = null // 保存的AI创建的结果
    /**
     * Gates onBackPressed. It becomes true after a successful save or when showResult gets an
     * empty image, so leaving then needs no confirmation.
     */
    private var resultSaved = false


    /**
     * The injected fields below keep these defaults when the intent lacks the matching extra.
     * originUrl and resultUrl are read only on the type 3 path.
     */
    @Autowired
    @JvmField
    var originUrl = ""

    @Autowired
    @JvmField
    var resultUrl = ""

    /**
     * This drawable is shown blurred while a type 1 or 2 request is pending.
     */
    @Autowired
    @JvmField
    var imageRes: Int = 0

    @Autowired
    @JvmField
    var type = textToImageType

    @Autowired
    @JvmField
    var filePath = ""

    @Autowired
    @JvmField
    var text = ""

    @Autowired
    @JvmField
    var styleType = ""

    @Autowired
    @JvmField
    var sizeType = ""

    /**
     * Forwarded to createFromImage for type 2 only.
     */
    @Autowired
    @JvmField
    var strength = 0f

    /**
     * Aspect ratio handed to previewView in initView.
     */
    @Autowired
    @JvmField
    var ratio = 0f

    override fun initView() {
        StatusBarUtils.setDarkMode(this, false)

        binding.previewView.setRatio(ratio)
        // For type 3, initData sends no request; the blurred originUrl stands in until the timer
        // loads resultUrl.
        if (type == imageUrlType) {
            ImageLoader.with(this)
                .load(originUrl)
                .placeholderRes(R.drawable.icon_common_placeholder)
                .apply(
                    QualityTransform.of(BlurTransform(10, 3))
                )
                .into(binding.ivResult)

            EventBus2.post("EVENT_AI_CREATE_SUCCESS", 1)

            // 先显示模糊的原图，5秒后换成结果图
            ThreadUtils3.postMainDelayed({
                // The delayed task can fire after the activity has closed, and loading into a
                // finished activity's views is skipped.
                if (isFinishing || isDestroyed) {
                    return@postMainDelayed
                }
                loadResultImage()
            }, 5000)
        }else {
            // Types 1 and 2 show the blurred local drawable until showResult replaces it.
            ImageLoader.with(this)
                .loadRes(imageRes)
                .apply(
                    QualityTransform.of(BlurTransform(10, 3))
                )
                .into(binding.ivResult)

        }

        bindClickListeners()
        Analytics2.trackPageShow("作品详情", if (type == textToImageType) "文生图" else "图生图")
    }

    override fun onBackPressed() {
        if (!resultSaved) {
            showExitConfirm()
            return
        }
        super.onBackPressed()
    }

    override fun initData() {
        // The observer is registered before the request is sent, so the result reaches showResult,
        // with delivery tied to this activity's lifecycle.
        viewModel.getResultLiveData().observe(this, Observer {
            showResult(it)
        })

        // Type 3 matches neither branch and sends nothing.
        if (type == styleTransferType) {
            viewModel.createFromImage(text, styleType, sizeType, strength, filePath)
        } else if (type == textToImageType) {
            viewModel.createFromText(text, styleType, sizeType)
        }
        // The counter rises on every entry, whatever the type; for example, a stored 4 becomes 5.
        ConfigStore.putInt("COUNT_OF_AI_CREATE", ConfigStore.getInt("COUNT_OF_AI_CREATE") + 1)

        // Posted with 0 here. A 1 follows once an image is shown: in initView for type 3, in
        // showResult otherwise. An empty result posts 0 again.
        EventBus2.post("EVENT_AI_CREATE_SUCCESS", 0)
    }

    override fun inflateBinding(inflater: LayoutInflater): FakeActivityAiresultBinding {
        return FakeActivityAiresultBinding.inflate(inflater)
    }

    private fun showResult(it: AiResultBean?) {
        if (it == null) {
            return
        }

        // An empty base64 means no usable image. Marking resultSaved lets the user leave without
        // the unsaved-work prompt.
        if (TextUtils.isEmpty(it.imageBase64)) {
            ToastUtils.showShort("无合适的结果，换个关键字再试")
            resultSaved = true
            EventBus2.post("EVENT_AI_CREATE_SUCCESS", 0)
            return
        }

        aiResult = it
        // Using the current blurred drawable as placeholder keeps the preview visible while the
        // data URI decodes.
        ImageLoader.with(this)
            .load("data:image/*;base64," + it.imageBase64)
            .placeholder(binding.ivResult.drawable)
            .dontAnimate()
            .into(binding.ivResult)

        binding.loadingView.gone()

        EventBus2.post("EVENT_AI_CREATE_SUCCESS", 1)
    }

    private fun bindClickListeners() {
        binding.ivBack.setOnClickListener { onBackClick() }
        binding.tvDownload.setOnClickListener { onDownloadClick() }
        binding.tvAgain.setOnClickListener { onNewImageClick() }
    }

    private fun onBackClick() {
        Analytics2.trackClick("作品详情", "返回", if (type == textToImageType) "文生图" else "图生图")
        onBackPressed()
    }

    private fun onDownloadClick() {
        Analytics2.trackClick("作品详情", "下载", if (type == textToImageType) "文生图" else "图生图")
        requestStoragePermission()
    }

    private fun onNewImageClick() {
        Analytics2.trackClick("作品详情", "再来一张", if (type == textToImageType) "文生图" else "图生图")
        // "再来一张" leaves the same way as the back button, so it also passes through the unsaved
        // check.
        onBackPressed()
    }

    private fun requestStoragePermission() {
        val isGranted = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
        if (isGranted) {
            saveToGallery()
            return
        }

        // A stored timestamp above zero means the system prompt was already triggered once. In
        // that case the app shows its own dialog pointing to settings instead of asking again.
        if (ExpiryUtils.getTimestamp(Manifest.permission.WRITE_EXTERNAL_STORAGE) > 0) {
            showPermissionDialog()
            return
        }
        Analytics2.trackPermission("获取存储权限", "触发获取")
        PermissionRequester.requestStoragePermission(
            object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    // The timestamp is recorded on both grant and denial, so any later attempt
                    // without the permission takes the dialog path.
                    ExpiryUtils.updateTimestamp(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    saveToGallery()
                    Analytics2.trackPermission("获取存储权限", "授权成功")
                }

                override fun onDenied() {
                    ExpiryUtils.updateTimestamp(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    showPermissionDialog()
                    Analytics2.trackPermission("获取存储权限", "授权失败")
                }
            }
        )
    }

    private fun showPermissionDialog() {
        NormalDialog(this, "存储权限").let {
            // On restricted brands or systems the dialog is shown without its illustration.
            if (DeviceBrandChecker.isBrandRestricted()
                || DeviceBrandChecker.isSystemRestricted()
            ) {
            } else {
                it.setImage(R.drawable.bg_dialog_no_permission)
            }
            it.setConfirmText("重新授权")
            it.setTitle("下载作品需要您的存储权限哦")
            it.setCancelText("取消")
            it.setCallback(object : AdCallback2 {
                // Confirming opens this app's system details settings page, started with request
                // code 666.
                override fun onClose() {
                    startActivityForResult(
                        IntentUtils.getLaunchAppDetailsSettingsIntent(
                            packageName
                        ), 666
                    )
                }

                override fun onShow() {}

                override fun onDismiss() {}
            })
            it.show()
        }
    }

    private fun saveToGallery() {
        // Saving does file work, so it leaves the main thread; the loading indicator inside
        // saveImage is posted back with runOnMainThread.
        ThreadUtils3.runOnBackground {
            saveImage()
        }
    }

    private fun saveImage() {
        if (type == imageUrlType) {
            // Example: if currentTimeMillis is 123, the file becomes <pictures>/wallpaper/123.jpg.
            val path = PathUtils.getExternalPicturesPath() + File.separator +
                    "wallpaper" + File.separator + System.currentTimeMillis() + ".jpg"
            ThreadUtils3.runOnMainThread {
                showLoading()
            }
            FileDownloadUtil.download(resultUrl, path) { fileAfter ->
                ThreadUtils3.runOnMainThread {
                    hideLoading()
                }
                // Only a non-null file that exists is scanned and counts as saved.
                if (fileAfter != null && fileAfter.exists()) {
                    scanMediaFile(fileAfter)
                    ToastUtils.showShort("已保存")
                    resultSaved = true
                } else {
                    ToastUtils.showShort("保存失败")
                }
            }
        } else {
            // Types 1 and 2 write the base64 kept by showResult. Before a result arrives, the
            // download click writes nothing.
            aiResult?.let {
                val name = System.currentTimeMillis().toString() + ".jpg"
                val path =
                    PathUtils.getExternalPicturesPath() + File.separator + "wallpaper"
                ImageFileUtils.saveBase64(it.imageBase64.toString(), name, path)
                // The scanned path is rebuilt from the same folder and name passed to saveBase64.
                scanMediaFile(File(path + File.separator + name))
                ToastUtils.showShort("已保存")
                resultSaved = true
            }
        }
    }

    private fun scanMediaFile(file: File) {
        val intent = Intent()
        // This broadcast asks the media scanner to index the new file so gallery apps can list it.
        intent.action = Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
        intent.data = Uri.fromFile(file)
        Utils.getApp().sendBroadcast(intent)
    }

    private fun showLoading() {
        AdTracker.showLoading(this, "正在下载...")
    }

    private fun hideLoading() {
        AdTracker.hideLoading()
    }

    private fun loadResultImage() {
        // The blurred original stays as placeholder until resultUrl loads, and the loading overlay
        // is hidden right away.
        ImageLoader.with(this)
            .load(resultUrl)
            .placeholder(binding.ivResult.drawable)
            .into(binding.ivResult)

        binding.loadingView.gone()
    }

    private fun showExitConfirm() {
        val normalDialog = NormalDialog(this, "")
        normalDialog.setConfirmText("取消")
        normalDialog.setTitle("还有作品未下载，确定离开吗？")
        normalDialog.setCancelText("离开")
        // In this wiring, onShow logs "确定" and finishes the activity, while onClose only logs "取消"
        // and stays.
        normalDialog.setCallback(object : AdCallback2 {
            override fun onShow() {
                Analytics2.trackDialog("未保存提示", "确定")
                finish()
            }

            override fun onClose() {
                Analytics2.trackDialog("未保存提示", "取消")
            }

            override fun onDismiss() {}
        })
        normalDialog.show()
    }

}
