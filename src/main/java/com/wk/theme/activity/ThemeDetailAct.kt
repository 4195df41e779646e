/*
 * Shows a theme's detail page: preview images in a horizontal list and the theme's apps in a
 * four-column grid, both filled from ThemeViewModel LiveData once initView has read the ThemeBean
 * extra and initData has asked the view model to load it by id. The set-up button leads to
 * SetUpStepDialog, either directly or through SetUpThemeDialog and a full-screen ad. The step
 * dialog's choices either set the wallpaper or prepare the theme and open TableDecorationDialog. A
 * broadcast receiver registered at the end of initView learns that a widget was added and, five
 * seconds later, hands it to the widget event handler and redraws all widgets. Boolean extras
 * written to the activity's own intent decide whether the step dialog opens when theme detail
 * arrives.
 */
package com.wk.theme.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.blizzard.tool.base.activity.AbstractActivity
import com.google.gson.Gson
import com.cf.balalaper.widget.PaperAppWidgetEventHandler
import com.cf.balalaper.widget.PaperWidgetRenderManager
import com.tools.base.ui.GridSpaceDecoration
import com.wk.theme.adapter.AppListAdapter
import com.wk.theme.adapter.ThemePreviewAdapter
import com.wk.theme.databinding.FragmentThemeDetailBinding
import com.wk.theme.dialog.SetUpStepDialog
import com.wk.theme.dialog.SetUpThemeDialog
import com.wk.theme.dialog.TableDecorationDialog
import com.wk.theme.dialog.WidgetVideoTutorialDialog
import com.wk.theme.model.ThemeViewModel
import com.wk.theme.model.bean.ThemeBean
import com.wk.theme.model.setWallpaper
import com.wk.wallpaper.realpage.middlepage.adapter.manager.PaperStaggeredGridLayoutManager
import com.xiang.yun.common.base.common.ad.XYAdRequest
import com.xiang.yun.major.adcore.core.XYAdHandler
import unnamed.AdInfo2
import unnamed.AdListener2
import unnamed.AdTracker
import unnamed.Analytics2
import unnamed.AppLog
import unnamed.ConfigStore
import unnamed.DensityUtils
import unnamed.EventBus2
import unnamed.NavigationGuard
import unnamed.PageNavigator
import unnamed.StatusBarUtils
import unnamed.StringDecoder
import unnamed.ThreadUtils3
import unnamed.WallPaperUrlBuilder
import unnamed.WallpaperPageListener
import unnamed.WallpaperStore
import unnamed.WidgetPinHelper

/**
 * Also serves as a WallpaperPageListener: getContext supplies this activity, and onSetResult feeds
 * the result into requestTheme.
 */
class ThemeDetailAct: AbstractActivity<FragmentThemeDetailBinding>() , WallpaperPageListener {

    /**
     * Starts as the launch extra and is replaced by the loaded detail in initData; a null value at
     * start makes initView finish the activity.
     */
    private var themeBean: ThemeBean? = null
    /**
     * Registered in registerWidgetReceiver and unregistered in onDestroy. Only intents whose
     * action equals the package name plus a suffix do any work; the filter's second action still
     * reaches onReceive but falls through the check.
     */
    var receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: android.content.Context, intent: android.content.Intent) {
            // A missing extra yields widget id 0.
            val widgetId = intent.getIntExtra(StringDecoder.decode(""), 0)
            StringDecoder.decode("")
            val msg = StringDecoder.decode("") + widgetId + StringDecoder.decode("") + intent.action
            if (context.packageName + StringDecoder.decode("") == intent.action) {
                val packageName = intent.getStringExtra(StringDecoder.decode(""))?:StringDecoder.decode("")
                // A missing flag counts as full.
                val isFull = intent.getBooleanExtra(StringDecoder.decode(""), true)
                val screen = intent.getStringExtra(StringDecoder.decode(""))
                AppLog.log(
                    StringDecoder.decode("") + packageName + StringDecoder.decode(
                        ""
                    ) + widgetId + StringDecoder.decode(
                        ""
                    ) + isFull + StringDecoder.decode(
                        ""
                    ) + screen
                )
                EventBus2.post(StringDecoder.decode(""), 3);
                intent.putExtra(StringDecoder.decode(""), true)
                ConfigStore.putInt(StringDecoder.decode(""), widgetId)

                ThreadUtils3.postMainDelayed({
                    AppLog.log(StringDecoder.decode(""))
                    // The widget id is turned into a string by concatenating it with an empty
                    // string.
                    PaperAppWidgetEventHandler.getInstance().onWidgetAdded(packageName, "" + widgetId, screen, isFull)
                    // 重新绘制widget
                    PaperWidgetRenderManager.refreshAll()
                }, 5000L)
            }
        }
    }

    companion object Launcher {
        /**
         * The bean travels as an intent extra and initView reads it back with
         * getSerializableExtra, so ThemeBean must be Serializable.
         */
        fun launch(context: Context, themeBean: ThemeBean) {
            val intent = Intent(context, ThemeDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""), themeBean)
            context.startActivity(intent)
        }
    }

    /**
     * viewModels() scopes the model to this activity, so it outlives configuration changes.
     */
    val viewModel: ThemeViewModel by viewModels()

    /**
     * Both adapters are created in initView and must exist before the initData observers fire.
     */
    lateinit var previewAdapter: ThemePreviewAdapter
    lateinit var appListAdapter: AppListAdapter
    var layoutManager: PaperStaggeredGridLayoutManager? = null

    override fun initView() {
        StatusBarUtils.setLightMode(this, false)
        // The cast is to a nullable type, so a missing extra gives null rather than throwing.
        themeBean = intent.getSerializableExtra(StringDecoder.decode("")) as ThemeBean?
        if (themeBean == null) {
            finish()
            return
        }

        binding.ivBack.setOnClickListener{
            onBackPressed()
        }

        val name = themeBean?.name
        if (name != null) {
            // The name is cut at a marker only when the marker sits after the first character:
            // with the marker at index 5, the first five characters are shown; at index 0 or when
            // it is absent (-1), the full name is shown.
            val ingIndex = name.indexOf(StringDecoder.decode(""))
            if (ingIndex > 0) {
                binding.tvThemeName.setText(name.substring(0, ingIndex))
            } else {
                binding.tvThemeName.setText(name)
            }
        }

        // The indicator shown here is hidden again by the theme detail observer in initData.
        AdTracker.show(this)

        previewAdapter = ThemePreviewAdapter()
        appListAdapter = AppListAdapter()

        binding.rvPreview.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.rvPreview.adapter = previewAdapter

        // Four spans, matching the four columns given to GridSpaceDecoration below, with gaps of
        // 8, 8 and 12 dp converted to pixels.
        layoutManager = PaperStaggeredGridLayoutManager(4, RecyclerView.VERTICAL, binding.rvAppList)
        binding.rvAppList.let {
            it.layoutManager = layoutManager
            it.adapter = appListAdapter
            it.addItemDecoration(GridSpaceDecoration(4, DensityUtils.INSTANCE.dpToPx(this@ThemeDetailAct, 8f), DensityUtils.INSTANCE.dpToPx(this@ThemeDetailAct, 8f), DensityUtils.INSTANCE.dpToPx(this@ThemeDetailAct, 12f)))
        }

        bindClickListeners()
        loadBannerAd()

        // A null id returns from initView here.
        Analytics2.trackWithId(StringDecoder.decode(""), themeBean?.id?: return)
        Analytics2.trackPageView(StringDecoder.decode(""))
        registerWidgetReceiver()
    }

    override fun initData() {
        // On a null result the toast appears and the bean from the launch intent is kept, so later
        // steps still use the intent's data.
        viewModel.themeDetail().observe(this) {
            AdTracker.hide()
            if (it != null) {
                previewAdapter.setImages(it.preview_imgs)
                this.themeBean = it
            } else {
                ToastUtils.showShort(StringDecoder.decode(""))
            }

            // 标记在 onDestroy 中写入
            if (intent.getBooleanExtra(StringDecoder.decode(""), false)) {
                // The step dialog and events fire only while the flag is true; the extras are then
                // written back as false, so a later emission of the same LiveData does not repeat
                // them.
                showStepDialog()
                EventBus2.post(StringDecoder.decode(""), 1)
                if (intent.hasExtra(StringDecoder.decode(""))) {
                    EventBus2.post(StringDecoder.decode(""), 2);
                }
                if (intent.hasExtra(StringDecoder.decode(""))) {
                    EventBus2.post(StringDecoder.decode(""), 3);
                }
                // 重置
                intent.putExtra(StringDecoder.decode(""), false);
                intent.putExtra(
                    StringDecoder.decode(""),
                    false
                );
                intent.putExtra(
                    StringDecoder.decode(""),
                    false
                );
            }
        }

        viewModel.appList().observe(this) {
            // An empty list leaves the count label as it was, though the adapter is still given
            // the empty list.
            if (it.size > 0) {
                binding.tvAppCount.setText(StringDecoder.decode("") + it.size + StringDecoder.decode(""))
            }
            appListAdapter.setApps(it)
        }
        // Loading starts only after both observers are attached. A null id returns here, which
        // also skips registering the event bus observer below.
        viewModel.loadTheme(themeBean?.id?: return)

        // Each event carries an index into the theme's widgets. The chosen widget's size, style
        // id, name and composite data are put into a map, which is serialised to JSON with Gson
        // for the pin request.
        EventBus2.observe(StringDecoder.decode(""), this){ widgetIndex: Int ->
            val widget = themeBean?.widgets?.get(widgetIndex)
            if (widget != null) {
                val map: MutableMap<String, String> = mutableMapOf()
                map[StringDecoder.decode("")] = StringDecoder.decode(
                    when (widget.size_type) {
                        1 -> ""
                        2 -> ""
                        else -> {
                            ""
                        }
                    }
                )
                map[StringDecoder.decode("")] = widget.client_style_id
                map[StringDecoder.decode("")] = widget.name
                map[StringDecoder.decode("")] = widget.composite_data
                val widgetInfo = Gson().toJson(map)
                StringDecoder.decode("")
                // Where the launcher cannot pin widgets, a video tutorial is shown instead.
                if (WidgetPinHelper.isSupported(this)) {
                    WidgetPinHelper.pinWidget(
                        this,
                        map[StringDecoder.decode("")],
                        widgetInfo,
                        widget.id.toString(),
                        true
                    )
                } else {
                    WidgetVideoTutorialDialog(this).show()
                }
            }
        }
    }

    /**
     * Set once the step ad fails or closes. From then on, the set-up button skips the bottom
     * dialog and the ad.
     */
    private var adClosed = false
    private var themeRequested = false
    var stepDialog: SetUpStepDialog? = null

    /**
     * RESULT_OK marks the theme as set, RESULT_FIRST_USER and RESULT_CANCELED count as a cancelled
     * set-up, and any other result code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        StringDecoder.decode("")
        StringDecoder.decode("") + requestCode + StringDecoder.decode("") + resultCode
        when (resultCode) {
            RESULT_OK -> {
                requestTheme(true)
            }
            RESULT_FIRST_USER, RESULT_CANCELED -> {
                onSetupCancelled()
            }
        }
    }

    /**
     * A new dialog is built on each call; a dialog still on screen is dismissed first, and any
     * exception from dismissing is swallowed. Nothing new is shown once the activity is finishing
     * or destroyed.
     */
    private fun showStepDialog() {
        if (stepDialog != null) {
            if (stepDialog!!.isShowing) {
                try {
                    stepDialog?.dismiss()
                } catch (e: java.lang.Exception) {
                    StringDecoder.decode("") + e.message
                }
            }
        }
        if (isFinishing || isDestroyed) return
        stepDialog = SetUpStepDialog(this) { pos ->
            when (pos) {
                // Positions 2 and 3 differ mainly in the mode passed to TableDecorationDialog (0
                // or 1). prepareTheme's callback is moved to the main thread before the loading
                // indicator is hidden and the dialog is opened.
                2 -> {
                    Analytics2.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                    AdTracker.showWithText(this, StringDecoder.decode(""))
                    viewModel.prepareTheme(themeBean?: return@SetUpStepDialog) {
                        ThreadUtils3.runOnMainThread {
                            AdTracker.hide()
                            TableDecorationDialog(
                                this,
                                0,
                                appListAdapter.getApps(), themeBean?.widgets?: ArrayList()
                            ).show()
                        }
                    }
                }
                3 -> {
                    AdTracker.showWithText(this, StringDecoder.decode(""))
                    Analytics2.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))

                    viewModel.prepareTheme(themeBean ?: return@SetUpStepDialog) {
                        ThreadUtils3.runOnMainThread {
                            AdTracker.hide()
                            TableDecorationDialog(
                                this,
                                1,
                                appListAdapter.getApps(),
                                themeBean?.widgets ?: ArrayList()
                            ).show()
                        }
                    }
                }
                // 设置壁纸
                else -> {
                    Analytics2.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                    Analytics2.trackWithId(StringDecoder.decode(""), themeBean?.id?: return@SetUpStepDialog)
                    // The image used is the background wallpaper's jpg URL, or else the first
                    // preview image. If neither exists, the lambda returns without setting
                    // anything.
                    WallpaperStore.getInstance().setWallpaper(
                        this,
                        themeBean?.background_wallpaper?.jpg_url
                            ?: if (themeBean?.preview_imgs.isNullOrEmpty()) return@SetUpStepDialog else themeBean?.preview_imgs?.get(0)
                    )
                }
            }
        }
        stepDialog?.show()
    }

    private var hsm: XYAdHandler? = null
    private var bannerAdHandler: XYAdHandler? = null;
    /**
     * Any earlier step ad is destroyed before a new one is created, and the new ad uses the
     * activity's root content view as its container. Failure and close both set adClosed and open
     * the step dialog, so the user reaches it whether or not the ad is shown.
     */
    private fun loadStepAd() {
        hsm?.destroy()
        val request = XYAdRequest(StringDecoder.decode(""))
        val config = AdInfo2()
        config.setBannerContainer(findViewById<ViewGroup?>(android.R.id.content))
        hsm = XYAdHandler(this, request, config)
        hsm?.setAdListener(object : AdListener2() {
            override fun onAdLoaded() {
                hsm?.show(this@ThemeDetailAct)
            }

            override fun onAdFailed(msg: String) {
                adClosed = true
                showStepDialog()
            }

            override fun onAdClosed() {
                adClosed = true
                showStepDialog()
            }

        })
        hsm?.load()
    }

    /**
     * When needSet is true, an event with value 1 is posted. needSet also selects which analytics
     * event is logged, and that log is skipped when the theme id is null.
     */
    private fun requestTheme(needSet: Boolean) {
        themeRequested = true
        ThreadUtils3.runOnMainThread {
            AdTracker.hide()
            if (needSet) {
                EventBus2.post(StringDecoder.decode(""), 1)
            }
            Analytics2.trackWithId(
                StringDecoder.decode(if (needSet) "" else ""),
                themeBean?.id?: return@runOnMainThread
            )
        }
    }

    /**
     * Runs on the main thread because it touches the loading indicator and shows a toast.
     */
    private fun onSetupCancelled() {
        ThreadUtils3.runOnMainThread {
            AdTracker.hide()
            ToastUtils.showShort(StringDecoder.decode(""))
            Analytics2.trackWithId(StringDecoder.decode(""), themeBean?.id?: return@runOnMainThread)
        }
    }

    /**
     * Any previous banner handler is destroyed, so at most one banner request is held. The banner
     * shows in flAdContainer as soon as it loads.
     */
    private fun loadBannerAd() {
        // 广告去除开关
        if(NavigationGuard.isAdFree()) return
        if (bannerAdHandler != null) {
            bannerAdHandler?.destroy()
        }
        val request = XYAdRequest(StringDecoder.decode(""))

        val config = AdInfo2()
        config.setBannerContainer(binding.flAdContainer)
        bannerAdHandler = XYAdHandler(this, request, config)
        bannerAdHandler?.setAdListener(object : AdListener2() {
            override fun onAdLoaded() {
                bannerAdHandler?.show(this@ThemeDetailAct)
            }
        })
        bannerAdHandler?.load()
    }

    /**
     * unregisterReceiver throws when the receiver was never registered, which happens if initView
     * returned early; that exception is caught. The extra written last is the flag that the theme
     * detail observer in initData checks.
     */
    override fun onDestroy() {
        super.onDestroy()
        bannerAdHandler?.destroy()
        hsm?.destroy()
        try {
            unregisterReceiver(receiver)
        } catch (e: Exception) {
            StringDecoder.decode("") + e.message
        }
        intent.putExtra(StringDecoder.decode(""), true)
    }

    /**
     * The click is logged before the default back handling finishes the activity.
     */
    override fun onBackPressed() {
        StringDecoder.decode("")
        StringDecoder.decode("")
        Analytics2.trackClick(StringDecoder.decode(""), StringDecoder.decode(""))
        super.onBackPressed()
    }

    var bottomDialog: SetUpThemeDialog? = null
    /**
     * The dialog is built only once and reused on later taps. Its first action loads the step ad;
     * its second navigates to a page whose cache key WallPaperUrlBuilder builds.
     */
    fun showBottomDialog() {
        if (this.bottomDialog == null) {
            if (isFinishing || isDestroyed) return
            bottomDialog =
                SetUpThemeDialog(this, { loadStepAd() } , { PageNavigator.navigate(this, WallPaperUrlBuilder.buildCacheKey(StringDecoder.decode(""), null), true) })
        }
        if (bottomDialog != null) {
            bottomDialog?.show()
        }
    }

    private fun bindClickListeners() {
        binding.btnSetUp.setOnClickListener {
            Analytics2.trackClick(StringDecoder.decode(""), StringDecoder.decode(""))
            // Users without ads, or who have already seen the step ad, go straight to the step
            // dialog.
            if (NavigationGuard.isAdFree() || adClosed) {
                showStepDialog()
                return@setOnClickListener
            }
            showBottomDialog()
        }

        binding.btnTutorial.setOnClickListener {
            Analytics2.trackClick(StringDecoder.decode(""), StringDecoder.decode(""))
            WidgetVideoTutorialDialog(this).show()
        }
    }

    /**
     * Supplies the view binding that AbstractActivity exposes as binding.
     */
    override fun inflateBinding(inflate: LayoutInflater) : FragmentThemeDetailBinding {
        return FragmentThemeDetailBinding.inflate(inflate)
    }

    /**
     * The first action is built from the package name plus a suffix, in the same way as the check
     * in onReceive, so only this app's widget broadcasts match.
     */
    private fun registerWidgetReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(getContext().getPackageName() + StringDecoder.decode(""))
        intentFilter.addAction(StringDecoder.decode(""))

        // What ContextCompat.registerReceiver(..., RECEIVER_NOT_EXPORTED) does (androidx.core 1.9);
        // the build has core 1.6.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            // From API 33 the receiver is registered as not exported, so other apps cannot send to
            // it.
            registerReceiver(receiver, intentFilter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, intentFilter)
        }
    }

    /**
     * Returns this activity as the context for WallpaperPageListener.
     */
    override fun getContext(): Activity {
        return this
    }

    /**
     * True when the wallpaper was shown, which counts as a completed set-up in requestTheme.
     */
    override fun onSetResult(isWallpaperShow: Boolean) {
        requestTheme(isWallpaperShow)
    }
}
