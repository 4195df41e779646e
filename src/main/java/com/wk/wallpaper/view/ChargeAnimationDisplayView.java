/*
 * Shows a wallpaper behind a charging screen with the time, date, battery level and buttons to
 * navigate, close, show or hide the info panel, and switch sound on or off. Construction inflates
 * the layout, wires the click handlers, fills in the date, registers a broadcast receiver that
 * refreshes the date, subscribes to EventBus for sticky ChargeEvent updates, and listens for
 * display changes so video is muted while the screen is not on. bindData must run before
 * getWallpaperType, release or seekTo, since all three read wallpaperData. For type 1 a
 * VideoPlayView is attached later through setVideoPlayView, and its callbacks switch the spinner
 * and cover image only for the matching position. release undoes the registrations made in
 * initView.
 */
package com.wk.wallpaper.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.wk.wallpaper.R;
import com.wk.wallpaper.bean.WallPaperSourceBean;
import com.wk.wallpaper.databinding.ViewDisplayChargeAnimationBinding;
import com.wk.wallpaper.realpage.details.view.VideoPlayView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

import unnamed.Analytics2;
import unnamed.ChargeEvent;
import unnamed.ErrorLogger;
import unnamed.ImageLoader;
import unnamed.ReportHelper;
import unnamed.StringDecoder;
import unnamed.WallpaperPlayable;
import unnamed.PrefsStore;

/**
 * 充电动画展示
 */
public class ChargeAnimationDisplayView extends ConstraintLayout implements WallpaperPlayable {

    /**
     * Assigned in initView before any handler, receiver or subscriber can fire, so every later
     * method may use it.
     */
    private ViewDisplayChargeAnimationBinding binding;
    private BroadcastReceiver chargeReceiver;
    private SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(""));
    /**
     * Null until bindData; getWallpaperType dereferences it, so release and seekTo need bindData
     * to have run first.
     */
    private WallPaperSourceBean.RecordsBean wallpaperData;
    /**
     * Null until setVideoPlayView; pause, resume, setIsMute and the mute handler check for null,
     * seekTo does not.
     */
    private VideoPlayView videoPlayView;
    /**
     * Position given to setVideoPlayView; player callbacks compare against it so events for
     * another position leave this view's spinner and cover alone.
     */
    private int playPosition;
    /**
     * Registered on the main looper in initView and removed in release; only onDisplayChanged
     * acts, the other two callbacks just build unused strings.
     */
    private DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {
        @Override
        public void onDisplayAdded(int displayId) {
            String tag = StringDecoder.decode("");
            String msg = StringDecoder.decode("") + displayId;
        }

        @Override
        public void onDisplayChanged(int displayId) {
            // getDisplay() is null while the view is not attached to a window, so changes are
            // ignored then.
            if (getDisplay() == null) {
                return;
            }
            int state = getDisplay().getState();
            String tag = StringDecoder.decode("");
            String msg = StringDecoder.decode("") + displayId
                    + StringDecoder.decode("") + state;
            //屏幕点亮(2)时按保存的设置决定是否静音，否则静音
            if (state == 2) {
                setIsMute(PrefsStore.isMute(Utils.getApp()));
            } else {
                setIsMute(true);
            }

        }

        @Override
        public void onDisplayRemoved(int displayId) {
            String tag = StringDecoder.decode("");
            String msg = StringDecoder.decode("") + displayId;
        }
    };

    /**
     * All three constructors end in initView, so registrations happen whichever constructor
     * inflation uses.
     */
    public ChargeAnimationDisplayView(@NonNull @NotNull Context context) {
        super(context);
        initView(context);
    }

    public ChargeAnimationDisplayView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChargeAnimationDisplayView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * binding is assigned before the listeners and updateDateText, and EventBus registration comes
     * last because a sticky ChargeEvent is delivered during register and onChargeEvent writes into
     * binding.
     */
    private void initView(Context context) {
        // The service name comes from a decoded string; the cast assumes the service returned is a
        // DisplayManager.
        DisplayManager displayManager = (DisplayManager) getContext().getSystemService(StringDecoder.decode(""));
        displayManager.registerDisplayListener(displayListener, new Handler(Looper.getMainLooper()));
        // Inflating with this as root attaches the layout's children to this view, and bind then
        // looks up the child views in it.
        binding = ViewDisplayChargeAnimationBinding.bind(inflate(context, R.layout.view_display_charge_animation, this));

        //跳转页面
        binding.navigateButton.setOnClickListener(v -> {
            unnamed.Analytics2.trackEvent(StringDecoder.decode(""),
                    StringDecoder.decode(""));

            // Starts two route navigations in turn, the first carrying a boolean extra set to
            // true, the second a string extra, then closes ReportHelper as the close button does.
            ARouter.getInstance().build(StringDecoder.decode(""))
                    .withBoolean(StringDecoder.decode(""), true).navigation();
            ARouter.getInstance().build(StringDecoder.decode(""))
                    .withString(StringDecoder.decode(""), StringDecoder.decode(""))
                    .navigation();
            ReportHelper.INSTANCE.close();
            // Each click handler ends by passing the view to SensorsData auto-tracking.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        binding.closeButton.setOnClickListener(v -> {
            unnamed.Analytics2.trackEvent(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            ReportHelper.INSTANCE.close();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        //显示隐藏信息
        binding.infoToggleButton.setOnClickListener(v -> onToggleInfoSquare(v));

        //静音开关
        binding.muteSwitch.setOnClickListener(v -> onMuteSquare(v));

        //声音开关
        binding.volumeSwitch.setOnClickListener(v -> onVolumn(v));

        // Fills time and date once; after this they change only when the receiver sees its action.
        updateDateText();

        //注册广播
        registerChargeReceiver();
        EventBus.getDefault().register(this);
    }

    @SensorsDataInstrumented
    private void onVolumn(View v) {
        // The checked state is saved as the sound setting; turning it off also closes
        // ReportHelper.
        boolean checked = binding.volumeSwitch.isChecked();
        PrefsStore.setSoundEnabled(checked, getContext());
        if (!checked) {
            ReportHelper.INSTANCE.close();
        }
        unnamed.Analytics2.trackEvent(StringDecoder.decode(""),
                StringDecoder.decode(checked ? "" : ""));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onMuteSquare(View v) {
        // Checked means sound on, so mute is the inverse: checked true gives isMute false, which
        // is saved and applied to the player. bindData sets the switch the same way.
        boolean isMute = !binding.muteSwitch.isChecked();
        PrefsStore.setMute(isMute, getContext());
        unnamed.Analytics2.trackEvent(StringDecoder.decode(""),
                StringDecoder.decode(isMute ? "" : ""));
        if (videoPlayView != null) {
            videoPlayView.setIsMute(isMute);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onToggleInfoSquare(View view) {
        unnamed.Analytics2.trackEvent(StringDecoder.decode(""),
                StringDecoder.decode(""));
        // Hides with INVISIBLE, so the panel keeps its layout space; any state other than VISIBLE,
        // GONE included, becomes VISIBLE.
        binding.infoLayout.setVisibility(binding.infoLayout.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void updateDateText() {
        binding.timeText.setText(dateFormat.format(new Date()));
        // Calendar.MONTH counts from zero, so March reads 2 and shows as 3.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        String unit = StringDecoder.decode("");
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        String unit2 = StringDecoder.decode("");
        String dayOfWeek = Calendar.getInstance().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.SIMPLIFIED_CHINESE);
        // For March 7 this builds 3, unit, 7, unit2, a space and the long simplified-Chinese
        // weekday name.
        binding.dateText.setText(month + unit + day + unit2 + " " + dayOfWeek);
    }

    /**
     * Ignores a null intent or an empty action; only the single action added to the filter
     * triggers updateDateText.
     */
    private void registerChargeReceiver() {
        chargeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                if (StringDecoder.decode("").equals(action)) {
                    updateDateText();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(""));
        // Registered on the view's context; release unregisters it on the same context.
        getContext().registerReceiver(chargeReceiver, filter);
    }

    @Override
    public WallPaperSourceBean.RecordsBean getData() {
        return wallpaperData;
    }

    @Override
    public VideoPlayView getVideoPlayView() {
        return videoPlayView;
    }

    @Override
    public int getWallpaperType() {
        // Throws NullPointerException if bindData has not run yet.
        return wallpaperData.getType();
    }

    @Override
    public void bindData(WallPaperSourceBean.RecordsBean data) {
        wallpaperData = data;
        // Type 1 shows the video-only controls and a cover loaded from the small source URL,
        // hiding the still image; any other type hides the video layout and controls and loads the
        // full source URL into wallpaperImage.
        if (getWallpaperType() == 1) {
            //动态壁纸 不显示图片
            binding.videoOnlyGroup.setVisibility(VISIBLE);
            binding.wallpaperImage.setVisibility(GONE);
            binding.coverImage.setVisibility(VISIBLE);
            //显示动态壁纸的封面
            ImageLoader.with(getContext()).load(data.getSourceUrlSmall())
                    .placeholder(R.drawable.bg_detail_loading)
                    .error(R.drawable.bg_detail_loading)
                    .into(binding.coverImage);
            // Checked means sound on, matching onMuteSquare, which saves the inverse of this
            // state.
            binding.muteSwitch.setChecked(!PrefsStore.isMute(getContext()));
        } else {
            //隐藏动态壁纸
            binding.videoLayout.setVisibility(GONE);

            binding.wallpaperImage.setVisibility(VISIBLE);
            binding.videoOnlyGroup.setVisibility(GONE);
            ImageLoader.with(getContext()).load(data.getSourceUrl()).placeholder(R.drawable.bg_detail_loading).error(R.drawable.bg_detail_loading)
                    .into(binding.wallpaperImage);
        }
    }

    @Subscribe(sticky = true)
    public void onChargeEvent(ChargeEvent event) {
        // Writes the level between two decoded strings; with the default thread mode it runs on
        // the thread that posts the event, or during register for a stored sticky event.
        binding.chargeText.setText(StringDecoder.decode("") + event.level + StringDecoder.decode(""));
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        String tag = StringDecoder.decode("");
        String msg = StringDecoder.decode("") + hasWindowFocus;
    }

    @Override
    public void setVideoPlayView(VideoPlayView videoPlayView, int position) {
        // playPosition is set before the listener is installed, so every callback compares against
        // the new position.
        playPosition = position;
        this.videoPlayView = videoPlayView;
        // The spinner stays up until a buffering-end, rotation or error callback hides it.
        binding.loadingView.setVisibility(VISIBLE);
        videoPlayView.setOnVideoStateListener(new VideoPlayView.VideoStateListener() {

            @Override
            public void onBufferingStart(int position) {
                String tag = StringDecoder.decode("");
                String msg = StringDecoder.decode("");
                if (position == playPosition) {
                    binding.loadingView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onVideoRotation(int position) {
                String tag = StringDecoder.decode("");
                String msg = StringDecoder.decode("");
                if (position == playPosition) {
                    binding.loadingView.setVisibility(GONE);
                }
            }

            @Override
            public void onFirstFrame(int position) {

                String tag = StringDecoder.decode("");
                String msg = StringDecoder.decode("");
                if (position == playPosition) {
                    binding.coverImage.setVisibility(GONE);
                }
            }

            @Override
            public void onUnlocked() {
                String tag = StringDecoder.decode("");
                String msg = StringDecoder.decode("");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                String tag = StringDecoder.decode("");
                String msg = StringDecoder.decode("") + errorCode;
                // Unlike the other callbacks, this hides the spinner without a position check and
                // logs the message with the code.
                ErrorLogger.log(errorMsg + StringDecoder.decode("") + errorCode);
                binding.loadingView.setVisibility(GONE);
            }

            @Override
            public void onAudioRender(int position) {
                String tag = StringDecoder.decode("");
                String msg = StringDecoder.decode("");
                if (position == playPosition) {
                    // Audio render for the current position shows the spinner again; only
                    // buffering end, rotation or error hide it.
                    binding.loadingView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onLocked() {
                String tag = StringDecoder.decode("");
                String msg = StringDecoder.decode("");
            }

            @Override
            public void onBufferingEnd(int position) {
                String tag = StringDecoder.decode("");
                String msg = StringDecoder.decode("");
                String msgS = StringDecoder.decode("");
                msg = StringDecoder.decode("") + position + StringDecoder.decode("") + playPosition;
                if (position == playPosition) {
                    // Buffering end for the current position hides both the cover and the spinner;
                    // first frame hides only the cover.
                    binding.coverImage.setVisibility(GONE);
                    binding.loadingView.setVisibility(GONE);
                }
            }
        });
        // The player is placed inside videoContainer after its state listener is set.
        binding.videoContainer.addView(videoPlayView);

        //加载完成解锁播放
        videoPlayView.setLoadCompleteListener(videoPlayView::unlockPlayback);

    }

    /**
     * 清理
     */
    @Override
    public void release() {
        // For type 1 the cover is reloaded and shown before pausing, so it covers the stopped
        // video. The receiver is removed only while a context exists, but EventBus and the display
        // listener are removed in every case.
        if (getContext() != null) {
            if (getWallpaperType() == 1) {
                //动态壁纸 显示封面图
                binding.coverImage.setVisibility(VISIBLE);
                ImageLoader.with(getContext()).load(wallpaperData.getSourceUrlSmall())
                        .into(binding.coverImage);
                pause();
            }
            if (chargeReceiver != null) {
                getContext().unregisterReceiver(chargeReceiver);
            }
        }
        EventBus.getDefault().unregister(this);
        // Fetches the display service from the application context, not the view's context used in
        // initView.
        DisplayManager displayManager = (DisplayManager) Utils.getApp().getSystemService(StringDecoder.decode(""));
        displayManager.unregisterDisplayListener(displayListener);
    }

    @Override
    public void seekTo(int msec) {
        // Rebinds the current record to the player with msec as the start offset; throws
        // NullPointerException if no player has been attached.
        videoPlayView.bindRecord(getData(), msec);
    }

    @Override
    public void pause() {
        if (videoPlayView != null) {
            videoPlayView.pause();
        }
    }

    @Override
    public void resume() {
        if (videoPlayView != null) {
            // Does nothing when no player is attached.
            videoPlayView.resumeIfUnlocked();
        }
    }


    /**
     * Applies mute to the player only and does not save the preference, unlike onMuteSquare; the
     * display listener uses this so screen state never overwrites the saved setting.
     */
    public void setIsMute(boolean isMute) {
        if (videoPlayView != null) {
            videoPlayView.setIsMute(isMute);

        }
    }
}
