/*
 * Hosts a vertical list of 3D wallpaper items and moves one shared Unity player view into
 * whichever item the custom layout manager reports as selected, then applies that item's scene as
 * a live wallpaper. Applying goes through an unlock gate: when NavigationGuard reports unlocked it
 * applies at once, otherwise a VIP-or-ad dialog runs a rewarded ad whose completion retries the
 * apply. Replacing a background or emoji image runs a chain of steps: storage permission, a routed
 * page, an event bus callback carrying the chosen path, a crop activity, and finally
 * onActivityResult, which hands the cropped file to the selected item. selectedType, the three
 * file fields and the request codes carry state between those steps.
 */
package com.wk.wallpaper.realpage.wallpaper4d.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ServiceUtils
import com.blankj.utilcode.util.ToastUtils
import com.blizzard.tool.base.activity.AbstractActivity
import com.cf.unity3dwallpaper.UnityWallpaperManager
import com.cf.unity3dwallpaper.service.Unity3DWallpaperService
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.unity3d.player.MainViewModel
import com.wk.wallpaper.R
import com.wk.wallpaper.adapter.CustomLayoutManager
import com.wk.wallpaper.databinding.ActivityUnityPreviewBinding
import com.wk.wallpaper.realpage.dialog.AdAskDialog
import com.wk.wallpaper.realpage.dialog.GuideLivePermissionOpenDialog
import com.wk.wallpaper.realpage.dialog.NormalDialog
import com.wk.wallpaper.realpage.dialog.VipOrAdBottomDialog
import com.wk.wallpaper.realpage.mine.MineViewModel
import com.wk.wallpaper.realpage.wallpaper4d.view.BaseUnityContentView
import com.wk.wallpaper.realpage.wallpaper4d.view.UnityPlayerView
import com.wk.wallpapersdk.activity.LiveWallpaperSettingDelegateActivity
import com.xm.interaction.model.Wp3DItemData
import java.io.File
import java.util.LinkedHashMap
import unnamed.AdCallback
import unnamed.AdCallback2
import unnamed.AdTracker
import unnamed.Analytics2
import unnamed.ConfigStore
import unnamed.DeviceBrandChecker
import unnamed.EventBus2
import unnamed.EventHub
import unnamed.ExpiryUtils
import unnamed.FileUriHelper
import unnamed.ImageLoader
import unnamed.NavigationGuard
import unnamed.PageNavigator
import unnamed.PermissionRequester
import unnamed.StatusBarUtils
import unnamed.StringDecoder
import unnamed.TempFileHelper
import unnamed.ThreadUtils3
import unnamed.WallPaperUrlBuilder
import unnamed.WallpaperAdHelper
import unnamed.Wp3DRepository

@Route(path = "/wallpaper/unityPreview")
class UnityPreviewActivity : AbstractActivity<ActivityUnityPreviewBinding>(), CustomLayoutManager.OnItemSelectedListener {

    /**
     * Injected by ARouter; initObservers scrolls the list to this index.
     */
    @JvmField
    @Autowired
    var position: Int = 0

    /**
     * The value 11 selects the relax item layout, the two emoji buttons and the alternate
     * analytics prefix and ad position. Any other value uses the gravity layout with only the
     * background button.
     */
    @JvmField
    @Autowired
    var previewMode: Int = 0

    /**
     * Empties the map filled by findViewCached, so later lookups search the hierarchy again.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view for the id, or looks it up with findViewById and caches the result.
     * A null result is not cached, so an absent id is searched again on every call.
     */
    fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null)
                viewCache[id] = view
        }
        return view
    }

    /**
     * An empty buttonText keeps the dialog's own hint. In the callback, onShow opens the page for
     * the built URL. onClose loads a rewarded ad for adPosition, and only onFinished runs
     * onUnlocked. Cancelled or failed ads do nothing, so the wallpaper stays unapplied.
     */
    private fun showVipOrAdDialog(title: String, content: String, buttonText: String, adPosition: String, onUnlocked: Runnable) {
        val dialog = VipOrAdBottomDialog(this, title)
        dialog.setContent(content)
        if (buttonText.isNotEmpty())
            dialog.setHint(buttonText)
        dialog.setCallback(object : AdCallback2 {
            override fun onShow() {
                trackScreen(StringDecoder.decode(""))
                val url = WallPaperUrlBuilder.buildDeviceKey(StringDecoder.decode(""), null)
                PageNavigator.navigate(this@UnityPreviewActivity, url, true)
                // Makes onResume call mineViewModel.refresh() when the user comes back. The VIP
                // status observer in initObservers then clears this flag and retries the apply.
                pendingRefresh = true
            }

            override fun onClose() {
                trackScreen(StringDecoder.decode(""))
                AdTracker.trackClose(this@UnityPreviewActivity)
                presenter.loadDialogAd(adPosition, object : AdCallback {
                    override fun onFinished(num: Int) {
                        AdTracker.trackRewardGranted()
                        onUnlocked.run()
                    }

                    override fun onCancelled(num: Int) {
                    }

                    override fun onFailed(num: Int) {
                    }
                })
            }

            override fun onClick() {
                trackScreen(StringDecoder.decode(""))
            }
        })
        dialog.show()
        trackScreen(StringDecoder.decode(""))
    }

    /**
     * The title and ad position both switch on previewMode 11. Unlocking goes through
     * tryApplyWallpaper rather than applyWallpaper, so the permission check still runs.
     */
    private fun showLockDialog() {
        val title = StringDecoder.decode(if (previewMode == 11) "" else "")
        val content = StringDecoder.decode("")
        val adPos = if (previewMode == 11) "" else ""
        showVipOrAdDialog(title, content, "", StringDecoder.decode(adPos)) {
            tryApplyWallpaper()
        }
    }

    /**
     * Applies the currently selected item when the permission check passes. It does nothing if no
     * item has been selected yet. Otherwise a guide dialog offers app settings, and returning from
     * there with requestCodeSettings calls this method again.
     */
    private fun tryApplyWallpaper() {
        if (PermissionRequester.isXiaomiBackgroundPopupAllowed(this)) {
            val content = contentView
            if (content != null) {
                applyWallpaper(content.getUnityConfig(), content.getSceneName())
            }
        } else {
            val dialog = GuideLivePermissionOpenDialog(this)
            dialog.setOnConfirm(
                Runnable {
                    requestPermissionSettings()
                })
            dialog.show()
        }
    }

    /**
     * Every analytics event on this page passes through here, so both preview modes share event
     * names and differ only by the mode-specific prefix.
     */
    private fun trackScreen(screen: String) {
        val prefix = StringDecoder.decode(if (previewMode == 11) "" else "")
        Analytics2.track(prefix, screen)
    }

    /**
     * These codes route results in onActivityResult, so each must stay distinct.
     */
    private val requestCodePick = 102
    private val requestCodePermission = 666
    private val requestCodeSettings = 7788
    private val requestCodeLiveWallpaper = 101

    private val mineViewModel = MineViewModel()

    /**
     * These values are stored in selectedType. They decide which file field launchCropImage fills
     * and which content view setter onActivityResult calls.
     */
    private val typeEmoji1 = 1
    private val typeEmoji2 = 2
    private val typeBackground = 0

    private var pendingRefresh = false

    /**
     * Loads the rewarded ad that unlocks wallpaper setting in showVipOrAdDialog.
     */
    private val presenter = WallpaperAdHelper(this, null)

    /**
     * A single instance is created in initView before the list is set up. onItemSelected moves it
     * from item to item.
     */
    private lateinit var playerView: UnityPlayerView
    /**
     * The item view currently holding the player. It is null until the first selection, and it is
     * the target for applying and for cropped images.
     */
    private var contentView: BaseUnityContentView? = null
    private var layoutManager: CustomLayoutManager? = null
    private lateinit var adapter: BaseQuickAdapter<Wp3DItemData, BaseViewHolder>
    private var selectedType: Int = 0
    /**
     * Each field holds the temp crop output for one slot. All three are cleared on every new
     * selection, so a file prepared for one item is never set on another.
     */
    private var backgroundFile: File? = null
    private var emojiFile1: File? = null
    private var emojiFile2: File? = null
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * The item layout depends on previewMode. Each bound item gets its preview image, a preview
     * callback, a settings button and image-pick buttons.
     */
    private fun initRecyclerView() {
        val layoutId = if (previewMode == 11) R.layout.adapter_unity_preview_list_item_relax else R.layout.adapter_unity_preview_list_item_gravity
        val items = Wp3DRepository.getItems()
        adapter = object : BaseQuickAdapter<Wp3DItemData, BaseViewHolder>(layoutId, items) {
            override fun convert(holder: BaseViewHolder, item: Wp3DItemData) {
                ImageLoader.with(context)
                    .load(item.preview_img)
                    .placeholder(R.drawable.icon_common_placeholder)
                    .into(holder.getView<ImageView>(R.id.iv_item_img))

                val unityView = holder.getView<BaseUnityContentView>(R.id.unity_content_view)
                // While the preview is active, list scrolling is locked
                unityView.setPreviewCallback { last ->
                    layoutManager?.setScrollable(!last)
                    if (last) trackScreen(StringDecoder.decode(""))
                }

                // When unlocked, the click applies this holder's item, and only if isAvailable()
                // is true; otherwise the click does nothing beyond tracking. When locked, the
                // later apply uses contentView, which is whichever item is selected when the
                // unlock finishes.
                holder.getView<View>(R.id.ll_setting).setOnClickListener{ view ->
                    trackScreen(StringDecoder.decode(""))
                    val content = holder.getView<BaseUnityContentView>(R.id.unity_content_view)
                    if (NavigationGuard.isUnlocked()) {
                        if (content.isAvailable())
                            applyWallpaper(content.getUnityConfig(), content.getSceneName())
                    } else {
                        showLockDialog()
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }

                // The slot is recorded before the permission flow starts, because the crop result
                // is routed only by selectedType.
                holder.getView<View>(R.id.tv_background).setOnClickListener { view ->
                    selectedType = typeBackground
                    requestStoragePermission()
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }

                // Emoji buttons exist only in the relax layout, so they are wired only in mode 11.
                if (previewMode == 11) {
                    holder.getView<View>(R.id.tv_emoji_1)?.setOnClickListener { view ->
                        selectedType = typeEmoji1
                        requestStoragePermission()
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    }
                    holder.getView<View>(R.id.tv_emoji_2)?.setOnClickListener{ view ->
                        selectedType = typeEmoji2
                        requestStoragePermission()
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    }
                }
            }
        }

        // The layout manager reports selection changes back to this activity through
        // onItemSelected.
        layoutManager = CustomLayoutManager(this, LinearLayoutManager.VERTICAL).also {
            it.setOnItemSelectedListener(this)
        }

        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
    }

    override fun onItemUnselected(view: View, position: Int) {}

    /**
     * Only BaseUnityContentView items are handled. The player is detached from its previous parent
     * first, because an Android View can have only one parent and adding it elsewhere while still
     * attached throws IllegalStateException. For example, moving from item 0 to item 1 removes the
     * player from item 0, attaches it to item 1, points contentView at item 1 and clears all three
     * crop files.
     */
    override fun onItemSelected(view: View, position: Int) {
        if (view is BaseUnityContentView) {
            contentView = view
            backgroundFile = null
            emojiFile1 = null
            emojiFile2 = null
            val parent = playerView.getParent()
            if (parent is ViewGroup)
                parent.removeView(playerView)
            view.setPlayerView(playerView)
            view.bind(adapter.getItem(position))
        }
    }

    /**
     * Closing this dialog opens the app details settings page with requestCodePermission. That
     * result re-runs requestStoragePermission, so a permission granted in settings continues to
     * navigateToRoute.
     */
    private fun showSettingsDialog() {
        val dialog = NormalDialog(this, StringDecoder.decode(""))
        // The no-permission icon is set only when DeviceBrandChecker reports the device as
        // unsupported.
        if (!DeviceBrandChecker.isSupported()) dialog.setIconRes(R.drawable.bg_dialog_no_permission)
        dialog.setContent(StringDecoder.decode(""))
        dialog.setTitle(Html.fromHtml(StringDecoder.decode("")))
        dialog.setButtonText(StringDecoder.decode(""))
        dialog.setCallback(object : AdCallback2 {
            override fun onShow() {}

            override fun onClose() {
                val intent = IntentUtils.getLaunchAppDetailsSettingsIntent(packageName)
                startActivityForResult(intent, requestCodePermission)
            }

            override fun onClick() {}
        })
        dialog.show()
    }

    /**
     * Creates the output file before launching and stores it in the field that matches
     * selectedType, so onActivityResult can find it. For example, the background slot gets 1080 by
     * 1920 with the crop flag true, both emoji slots get 300 by 300 with it false, and any other
     * type gets 300 by 300 with it true.
     */
    private fun launchCropImage(path: String?) {
        val target = TempFileHelper.createTempFile(this, true)
        StringDecoder.decode("")
        StringDecoder.decode("") + target.absolutePath

        val width: Int
        val height: Int
        val crop: Boolean
        when (selectedType) {
            typeBackground -> {
                backgroundFile = target
                width = 1080
                height = 1920
                crop = true
            }

            typeEmoji1 -> {
                emojiFile1 = target
                width = 300
                height = 300
                crop = false
            }

            typeEmoji2 -> {
                emojiFile2 = target
                width = 300
                height = 300
                crop = false
            }

            else -> {
                width = 300
                height = 300
                crop = true
            }
        }

        val intent = Intent(StringDecoder.decode(""))
        intent.setDataAndType(FileUriHelper.getUri(this, File(path)), StringDecoder.decode(""))
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
        intent.putExtra(StringDecoder.decode(""), width)
        intent.putExtra(StringDecoder.decode(""), height)
        intent.putExtra(StringDecoder.decode(""), crop)

        intent.putExtra(StringDecoder.decode(""), true)
        intent.putExtra(StringDecoder.decode(""), false)

        intent.putExtra(StringDecoder.decode(""), Bitmap.CompressFormat.JPEG.toString())
        intent.putExtra(StringDecoder.decode(""), true)

        // From API 30 the output is passed as TempFileHelper.OUTPUT_KEY. Below that it is a file
        // Uri built from the target file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            intent.putExtra(StringDecoder.decode(""), TempFileHelper.OUTPUT_KEY)
        } else {
            val uri = Uri.fromFile(target)
            intent.putExtra(StringDecoder.decode(""), uri)
        }
        // The result returns through onActivityResult with requestCodePick.
        startActivityForResult(intent, requestCodePick)
    }

    /**
     * Stores the config and scene name before either branch, so both the broadcast and the setting
     * activity run after the new values are saved. A running wallpaper service gets a broadcast
     * limited to this package. Otherwise the live wallpaper setting delegate is opened with the
     * service class name, and its result arrives with requestCodeLiveWallpaper. Exceptions are
     * only printed, leaving the values stored but the wallpaper unchanged.
     */
    private fun applyWallpaper(config: String?, sceneName: String?) {
        ConfigStore.put(StringDecoder.decode(""), config)
        ConfigStore.put(StringDecoder.decode(""), sceneName)
        try {
            if (ServiceUtils.isServiceRunning(Unity3DWallpaperService::class.java)) {
                val intent = Intent()
                intent.setAction(StringDecoder.decode(""))
                intent.setPackage(getPackageName())
                sendBroadcast(intent)
            } else {
                val intent = Intent(this, LiveWallpaperSettingDelegateActivity::class.java)
                intent.putExtra(StringDecoder.decode(""), Unity3DWallpaperService::class.java.name)
                intent.setPackage(getPackageName())
                startActivityForResult(intent, requestCodeLiveWallpaper)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the top activity rather than this one and shows nothing if that activity is not an
     * AppCompatActivity.
     */
    private fun showAdAskDialog() {
        val activity = ActivityUtils.getTopActivity()
        if (activity is AppCompatActivity) {
            StringDecoder.decode("")
            StringDecoder.decode("")
            val dialog = AdAskDialog(activity, StringDecoder.decode(""), "")
            dialog.setAdInfo(
                10,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(if (previewMode == 11) "" else ""),
                "",
            )
            trackScreen(StringDecoder.decode(""))
            dialog.setAdCallback(object : AdCallback2 {
                override fun onShow() {
                }

                override fun onClose() {
                    trackScreen(StringDecoder.decode(""))
                }

                override fun onClick() {
                    trackScreen(StringDecoder.decode(""))
                }
            })
            dialog.show()
        }
    }

    /**
     * Below API 23 this does nothing, so the guide dialog simply closes.
     */
    private fun requestPermissionSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val intent = IntentUtils.getLaunchAppDetailsSettingsIntent(packageName)
            startActivityForResult(intent, requestCodeSettings)
        }
    }

    /**
     * When permission is granted it goes straight on. If a timestamp was recorded earlier (value
     * above 0), it skips the explanation and shows the settings dialog. Otherwise a
     * non-dismissible explanation dialog requests the permission on close. Both outcomes record
     * the timestamp, so any later denied attempt goes to settings.
     */
    private fun requestStoragePermission() {
        val selfPermission = ContextCompat.checkSelfPermission(this, StringDecoder.decode(""))
        if (selfPermission == PackageManager.PERMISSION_GRANTED) {
            navigateToRoute()
        } else {
            val expireTime = ExpiryUtils.getTimestamp(StringDecoder.decode(""))
            if (expireTime > 0) {
                showSettingsDialog()
            } else {
                val dialog = NormalDialog(this, StringDecoder.decode(""))
                dialog.setDismissible(false)
                dialog.setTitle(StringDecoder.decode(""))
                dialog.setContent(StringDecoder.decode(""))
                dialog.setCallback(object : AdCallback2 {
                    override fun onShow() {}

                    override fun onClose() {
                        Analytics2.track(StringDecoder.decode(""), StringDecoder.decode(""))
                        PermissionRequester.requestStoragePermission(object : PermissionUtils.SimpleCallback {
                            override fun onGranted() {
                                ExpiryUtils.updateTimestamp(StringDecoder.decode(""))
                                navigateToRoute()
                                Analytics2.track(StringDecoder.decode(""), StringDecoder.decode(""))
                            }

                            override fun onDenied() {
                                ExpiryUtils.updateTimestamp(StringDecoder.decode(""))
                                showSettingsDialog()
                                Analytics2.track(StringDecoder.decode(""), StringDecoder.decode(""))
                            }
                        })
                    }

                    override fun onClick() {}
                })
                dialog.show()
            }
        }
    }

    /**
     * The chosen image path returns through the EventBus2 subscription in initObservers, which
     * starts launchCropImage.
     */
    private fun navigateToRoute() {
        ARouter.getInstance()
            .build(StringDecoder.decode(""))
            .withInt(StringDecoder.decode(""), 2)
            .withBoolean(StringDecoder.decode(""), true)
            .navigation()
    }

    /**
     * playerView must exist before initRecyclerView, because selection callbacks move it into list
     * items.
     */
    override fun initView() {
        StatusBarUtils.setLightStatusBar(this, false)
        playerView = UnityPlayerView(this)
        initRecyclerView()

        val pool = UnityWallpaperManager.getActivityManager()
        pool.init(applicationContext)

        binding.backButton.setOnClickListener { view ->
            onBackPressed()
            trackScreen(StringDecoder.decode(""))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        trackScreen(StringDecoder.decode(""))
    }

    override fun inflateBinding(inflater: LayoutInflater) = ActivityUnityPreviewBinding.inflate(inflater)

    /**
     * resultCode is checked only for the crop request. For the live wallpaper request, success is
     * judged by whether the service is running. A settings return retries the apply, and a
     * permission return re-runs the storage flow.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        StringDecoder.decode("")
        StringDecoder.decode("") + requestCode
        if (requestCode == requestCodeLiveWallpaper) {
            if (ServiceUtils.isServiceRunning(Unity3DWallpaperService::class.java)) {
                showAdAskDialog()
            } else {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        } else if (requestCode == requestCodeSettings) {
            tryApplyWallpaper()
        } else if (requestCode == requestCodePermission) {
            requestStoragePermission()
        } else if (requestCode == requestCodePick && resultCode == RESULT_OK) {
            // A cancelled crop skips this, leaving the file field set until the next selection
            // clears it.
            if (selectedType == typeBackground) {
                backgroundFile?.let { contentView?.setBackgroundFile(it) }
            } else if (selectedType == typeEmoji1) {
                emojiFile1?.let { contentView?.setEmojiFile1(it) }
            } else if (selectedType == typeEmoji2) {
                emojiFile2?.let { contentView?.setEmojiFile2(it) }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Posted after super.onBackPressed(), so the event goes out once the page has started
        // finishing.
        EventBus2.post(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    /**
     * Only a finishing activity unloads the scene and releases the surface texture. Ordinary
     * pauses keep the scene loaded.
     */
    override fun onPause() {
        super.onPause()
        if (isFinishing) {
            UnityWallpaperManager.getActivityManager().loadEmptyScene()
            playerView.mSurfaceTexture?.release()
        }
    }

    override fun onResume() {
        super.onResume()
        // The refresh happens only after the VIP-or-ad dialog has navigated away.
        if (pendingRefresh) mineViewModel.refresh()
    }

    override fun initObservers() {
        EventHub.channel(StringDecoder.decode(""))
            .observe(this, Observer { ignored: Boolean? ->
                ThreadUtils3.runOnMainThread(Runnable {
                    showAdAskDialog()
                })
            })
        // The content view refresh is posted with a 10 ms delay on the main thread.
        EventHub.channel(StringDecoder.decode(""))
            .observe(this, Observer { ignored: Int? ->
                ThreadUtils3.postMainDelayed(Runnable {
                    contentView?.refresh()
                }, 10)
            })
        binding.recyclerView.scrollToPosition(position)
        val viewModel: MainViewModel = MainViewModel()
        viewModel.downloadAppIconAsset()
        // Receives the image path picked on the routed page and starts the crop step.
        EventBus2.subscribe<String>(StringDecoder.decode(""), this) { path ->
            launchCropImage(path)
        }
        // Clears pendingRefresh. If the status now counts as unlocked, it applies the selected
        // item directly without the permission check in tryApplyWallpaper; otherwise it shows the
        // lock dialog again.
        mineViewModel.getVipStatus().observe(this) { vipStatus ->
            pendingRefresh = false
            if (NavigationGuard.isUnlocked())
                contentView?.let { applyWallpaper(it.getUnityConfig(), it.getSceneName()) }
            else showLockDialog()
        }
    }
}
