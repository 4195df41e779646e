/*
 * A ConstraintLayout that shows one wallpaper record under a charge-screen overlay with time and
 * date text, a battery level line, and buttons for setting, closing, toggling info, mute and
 * sound. Each constructor inflates the layout, wires the buttons and registers three listeners: a
 * display listener that mutes video while the screen is not on, a broadcast receiver that
 * refreshes the date text, and an EventBus subscriber that receives ChargeEvent posts. bind()
 * stores the record and picks the video layout (type 1) or the still image layout.
 * attachVideoView() adds a VideoPlayView and drives the spinner and cover from its callbacks.
 * release() undoes the registrations, and bind() must run before it because it reads the record's
 * type.
 */
package com.wk.wallpaper.realpage.local;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;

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

import unnamed.StringDecoder;
import unnamed.ImageLoader;
import unnamed.Analytics2;
import unnamed.ReportHelper;
import unnamed.ChargeEvent;
import unnamed.ErrorLogger;
import unnamed.WallpaperPlayable;
import unnamed.PrefsStore;

public class PreviewDisplayView extends ConstraintLayout implements WallpaperPlayable {

    /**
     * Bound to the layout inflated into this view, and the only path by which the code reaches
     * child views.
     */
    private ViewDisplayChargeAnimationBinding chargeBinding;
    /**
     * Kept in a field so release() can unregister the same instance that was registered.
     */
    private BroadcastReceiver chargeReceiver;
    /**
     * Formats the current time for tvTime in updateDateText.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(""));
    /**
     * Set in attachVideoView; player callbacks compare their index with it so that callbacks for
     * another index leave this view's spinner and cover alone.
     */
    private int index;
    private DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {
        @Override
        public void onDisplayAdded(int displayId) {
            StringDecoder.decode("");
            String message = StringDecoder.decode("") + displayId;
        }

        @Override
        public void onDisplayChanged(int displayId) {
            // getDisplay() returns null while the view is not attached to a window, so there is no
            // state to read.
            if (getDisplay() == null) {
                return;
            }
            int displayState = getDisplay().getState();
            StringDecoder.decode("");
            String message = StringDecoder.decode("") + displayId + StringDecoder.decode("") + displayState;
            // Only STATE_ON restores the saved mute preference; every other state, including off
            // and doze, forces mute without changing the saved preference.
            if (displayState == Display.STATE_ON) {
                setIsMute(PrefsStore.isMute(Utils.getApp()));
            } else {
                setIsMute(true);
            }
        }

        @Override
        public void onDisplayRemoved(int displayId) {
            StringDecoder.decode("");
            String message = StringDecoder.decode("") + displayId;
        }
    };

    /**
     * Every constructor runs initView, so each instance registers its listeners and needs a
     * matching release().
     */
    public PreviewDisplayView(@NonNull @NotNull Context context) {
        super(context);
        initView(context);
    }

    public PreviewDisplayView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PreviewDisplayView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        //注册屏幕变化监听
        DisplayManager manager = (DisplayManager) getContext().getSystemService(StringDecoder.decode(""));
        // A main-looper Handler makes the callbacks run on the UI thread, where setIsMute touches
        // the video view.
        manager.registerDisplayListener(displayListener, new Handler(Looper.getMainLooper()));

        // Inflating with this as root attaches the layout to this view, and bind() then looks up
        // its children.
        chargeBinding = ViewDisplayChargeAnimationBinding.bind(inflate(context, R.layout.view_display_charge_animation, this));

        chargeBinding.btnSetting.setOnClickListener(v -> {
            Analytics2.track(StringDecoder.decode(""), StringDecoder.decode(""));
            // Navigates to two routes in this order, the first with a boolean extra set to true,
            // then stops ReportHelper.
            ARouter.getInstance().build(StringDecoder.decode("")).withBoolean(StringDecoder.decode(""), true).navigation();
            ARouter.getInstance().build(StringDecoder.decode("")).navigation();
            ReportHelper.INSTANCE.stop();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Only tracks the click and stops ReportHelper; the view stays in place.
        chargeBinding.btnClose.setOnClickListener(v -> {
            Analytics2.track(StringDecoder.decode(""), StringDecoder.decode(""));
            ReportHelper.INSTANCE.stop();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        chargeBinding.btnToggleInfo.setOnClickListener(v -> onToggleInfoClick(v));

        chargeBinding.cbMute.setOnClickListener(v -> onMuteClick(v));

        chargeBinding.btnSound.setOnClickListener(v -> onSoundClick(v));

        // Fills the date and time text once at construction, so it does not wait for the first
        // matching broadcast.
        updateDateText();
        registerChargeReceiver();
        // Registration must follow inflation, because a stored sticky ChargeEvent is delivered at
        // once and onChargeEvent writes to chargeBinding.
        EventBus.getDefault().register(this);
    }

    //toggle sound
    @SensorsDataInstrumented
    private void onSoundClick(View v) {
        // Reads cbMute, the same checkbox that onMuteClick reads, so the sound setting follows
        // that control. When it is unchecked, the running report is also stopped.
        boolean isChecked = chargeBinding.cbMute.isChecked();
        PrefsStore.setSoundEnabled(isChecked, getContext());
        if (!isChecked) {
            ReportHelper.INSTANCE.stop();
        }
        Analytics2.track(StringDecoder.decode(""), isChecked ? StringDecoder.decode("") : StringDecoder.decode(""));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //toggle mute
    @SensorsDataInstrumented
    private void onMuteClick(View v) {
        // The checkbox has already toggled when the click listener runs, and checked means sound
        // on. For example, checked gives isMute false, which is saved and applied to the video.
        boolean isMute = !chargeBinding.cbMute.isChecked();
        PrefsStore.setMute(isMute, getContext());
        Analytics2.track(StringDecoder.decode(""), isMute ? StringDecoder.decode("") : StringDecoder.decode(""));
        // videoView stays null until attachVideoView, so clicks before that only save the
        // preference.
        if (videoView != null) {
            videoView.setIsMute(isMute);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * show or hide the info layout
     */
    @SensorsDataInstrumented
    private void onToggleInfoClick(View v) {
        Analytics2.track(StringDecoder.decode(""), StringDecoder.decode(""));
        // INVISIBLE rather than GONE keeps llInfo's space, so the views laid out around it do not
        // move.
        chargeBinding.llInfo.setVisibility(chargeBinding.llInfo.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private void registerChargeReceiver() {
        chargeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                // Null intents and intents without an action are ignored before the action is
                // compared.
                if (intent == null) {
                    return;
                }

                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }

                // The filter holds a single action, and only that action refreshes the date text.
                if (StringDecoder.decode("").equals(action)) {
                    //update time
                    updateDateText();
                }
            }
        };


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(""));
        // Registered on the view's context; release() unregisters through getContext(), so both
        // calls must see the same context.
        getContext().registerReceiver(chargeReceiver, intentFilter);
    }

    private void updateDateText() {
        // Calendar.MONTH counts from zero, hence the +1. On February 5 the text begins with 2, a
        // separator and 5, then a separator, a space and the long weekday name in simplified
        // Chinese.
        chargeBinding.tvTime.setText(dateFormat.format(new Date()));
        chargeBinding.tvDate.setText(Calendar.getInstance().get(Calendar.MONTH) + 1 + StringDecoder.decode("")
                + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + StringDecoder.decode("") + " " + Calendar.getInstance()
                .getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.SIMPLIFIED_CHINESE));
    }

    /**
     * Null until bind() runs, and getWallpaperType would throw before then.
     */
    private WallPaperSourceBean.RecordsBean data;
    @Override
    public WallPaperSourceBean.RecordsBean getData() {
        return data;
    }
    @Override
    public VideoPlayView getVideoPlayView() {
        return videoView;
    }
    @Override
    public int getWallpaperType() {
        return data.getType();
    }

    @Override
    public void bind(WallPaperSourceBean.RecordsBean data) {
        this.data = data;
        // Type 1 shows the video controls and a cover loaded from the small URL, which stays
        // visible until the first frame or buffering end. cbMute is checked when the saved
        // preference is not mute. Other types hide the video controls and options and load the
        // full URL into ivWallpaper.
        if (getWallpaperType() == 1) {
            chargeBinding.videoControls.setVisibility(VISIBLE);
            chargeBinding.ivWallpaper.setVisibility(GONE);
            chargeBinding.ivCover.setVisibility(View.VISIBLE);
            ImageLoader.with(getContext()).load(data.getSourceUrlSmall()).placeholder(R.drawable.bg_detail_loading).error(R.drawable.bg_detail_loading).into(chargeBinding.ivCover);
            //音频开关
            chargeBinding.cbMute.setChecked(!PrefsStore.isMute(getContext()));
        } else {
            chargeBinding.videoOptions.setVisibility(GONE);
            chargeBinding.ivWallpaper.setVisibility(VISIBLE);
            chargeBinding.videoControls.setVisibility(GONE);
            ImageLoader.with(getContext()).load(data.getSourceUrl()).placeholder(R.drawable.bg_detail_loading).error(R.drawable.bg_detail_loading).into(chargeBinding.ivWallpaper);
        }
    }

    /**
     * Sticky, so the last posted ChargeEvent arrives right after register() and the level text is
     * filled without waiting for a new post.
     */
    @Subscribe(sticky = true)
    public void onChargeEvent(ChargeEvent event) {
        //收到了充电事件
        chargeBinding.tvCharge.setText(StringDecoder.decode("") + event.level + StringDecoder.decode(""));

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        StringDecoder.decode("");
        String message = StringDecoder.decode("") + hasWindowFocus;
    }

    /**
     * Stays null until attachVideoView, so getVideoPlayView, pause, resume and setIsMute handle
     * null and return nothing or do nothing.
     */
    private VideoPlayView videoView;
    @Override
    public void attachVideoView(VideoPlayView videoView, int index) {
        this.index = index;
        this.videoView = videoView;
        // The spinner shows from attach until a buffering-end, rotation or error callback hides
        // it.
        chargeBinding.loadingView.setVisibility(VISIBLE);
        // For the matching index, buffering start and audio render show the spinner, rotation
        // hides it, first frame hides the cover, and buffering end hides both. Locked and unlocked
        // change nothing on screen.
        videoView.setOnVideoStateListener(new VideoPlayView.VideoStateListener() {
            @Override
            public void onBufferingStart(int videoViewIndex) {
                String message = StringDecoder.decode("");
                String message2 = StringDecoder.decode("");
                // The parameter index shadows the field here, but both hold the same value.
                if (videoViewIndex == index) {
                    chargeBinding.loadingView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onVideoRotation(int videoViewIndex) {
                String message = StringDecoder.decode("");
                String message2 = StringDecoder.decode("");
                if (videoViewIndex == index) {
                    chargeBinding.loadingView.setVisibility(GONE);
                }
            }

            @Override
            public void onFirstFrame(int videoViewIndex) {
                String message = StringDecoder.decode("");
                String message2 = StringDecoder.decode("");
                if (videoViewIndex == index) {
                    chargeBinding.ivCover.setVisibility(GONE);
                }
            }

            @Override
            public void onUnlocked() {
                String message = StringDecoder.decode("");
                String message2 = StringDecoder.decode("");

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                String message = StringDecoder.decode("");
                String message2 = StringDecoder.decode("") + errorCode;
                ErrorLogger.log(errorMsg + StringDecoder.decode("") + errorCode);
                // Errors carry no index, so any error logs its message and code and hides the
                // spinner.
                chargeBinding.loadingView.setVisibility(GONE);
            }

            @Override
            public void onAudioRender(int videoViewIndex) {
                String message = StringDecoder.decode("");
                String message2 = StringDecoder.decode("");
                if (videoViewIndex == index) {
                    chargeBinding.loadingView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onLocked() {
                String message = StringDecoder.decode("");
                String message2 = StringDecoder.decode("");
            }

            @Override
            public void onBufferingEnd(int videoViewIndex) {
                String message = StringDecoder.decode("");
                String message2 = StringDecoder.decode("");
                String message3 = StringDecoder.decode("");
                String message4 = StringDecoder.decode("") + videoViewIndex + StringDecoder.decode("") + index;
                if (videoViewIndex == index) {
                    chargeBinding.ivCover.setVisibility(GONE);
                    chargeBinding.loadingView.setVisibility(GONE);
                }
            }
        });
        // A View can have only one parent, so the player must not still be attached to another
        // container when this runs.
        chargeBinding.videoContainer.addView(videoView);
        // Once loading completes, the player calls unlockPlayback on itself, which the
        // resumeIfUnlocked call in resume() relies on.
        videoView.setLoadCompleteListener(() -> {videoView.unlockPlayback();});
    }



    /**
     * Restores the cover image and unregisters the receiver and listeners.
     */
    @Override
    public void release(){
        if (getContext() != null) {
            // For video, the cover comes back with the small URL and playback pauses, so a still
            // image shows in place of the last frame.
            if (getWallpaperType() == 1) {
                chargeBinding.ivCover.setVisibility(VISIBLE);
                ImageLoader.with(getContext()).load(data.getSourceUrlSmall()).into(chargeBinding.ivCover);
                pause();
            }
            if (chargeReceiver != null) {
                getContext().unregisterReceiver(chargeReceiver);
            }
        }
        // Unregistered outside the context check, so the subscriber is removed even when the
        // receiver step is skipped.
        EventBus.getDefault().unregister(this);

        // The listener is unregistered by instance, so it does not matter that it is looked up
        // through the application context.
        DisplayManager manager = (DisplayManager) Utils.getApp().getSystemService(StringDecoder.decode(""));
        manager.unregisterDisplayListener(displayListener);
    }

    @Override
    public void bindRecord(int position) {
        // Needs attachVideoView first, since videoView is used without a null check, and passes
        // the record set by bind().
        videoView.bindRecord(getData(),position);
    }
    @Override
    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }
    }
    @Override
    public void resume() {
        if (videoView != null) {
            videoView.resumeIfUnlocked();
        }
    }

    /**
     * Unlike onMuteClick, this changes only the player and never the saved preference, so the
     * display listener can mute temporarily.
     */
    public void setIsMute(boolean isMute) {
        if (videoView != null) {
            videoView.setIsMute(isMute);
        }
    }


}
