/*
 * Builds a details page's overlay in code: a centred progress bar and a bottom row of three text
 * buttons. Taps never change the page themselves; each posts an event on the default EventBus,
 * chosen from the record given to setData at the moment of the tap. For a record whose type is
 * TYPE_4D, both the download and the set button post SetWallpaperEvent. The favourite state shown
 * comes only from setFavorite, so whoever handles FavoriteEvent must call it back with the
 * outcome.
 */
package com.wk.wallpaper.realpage.details.view.real;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wk.wallpaper.R;
import com.wk.wallpaper.bean.WallPaperSourceBean;

import org.greenrobot.eventbus.EventBus;

import unnamed.DownloadEvent;
import unnamed.FavoriteEvent;
import unnamed.SetWallpaperEvent;
import unnamed.SettingRequest;

/**
 * The overlay of one details page: the loading indicator while the wallpaper loads, and the
 * favourite, download and set buttons, which post their requests to the page on the event bus.
 */
public class LazyControlView extends FrameLayout {

    /** The record type of a 4D wallpaper. */
    private static final int TYPE_4D = 10;

    /**
     * Static, so one value holds for every instance in the process until it is set again.
     */
    private static boolean callShowEntrance;

    private final ProgressBar loadingView;
    private final TextView favoriteButton;
    private WallPaperSourceBean.RecordsBean data;
    private String belongTag;
    private boolean favorite;

    public LazyControlView(@NonNull Context context) {
        this(context, null);
    }

    public LazyControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        // Added first, so the button row added afterwards is drawn above it.
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout buttons = new LinearLayout(context);
        favoriteButton = addButton(buttons, R.string.details_favorite);
        // Posts the opposite of the state last given to setFavorite; until setFavorite is called
        // again, repeated taps post the same request.
        favoriteButton.setOnClickListener(v -> EventBus.getDefault().post(new FavoriteEvent(!favorite)));
        // a 4D wallpaper's page (Preview4dActivity) takes its own request: its download is the set's,
        // behind the vip/ad gate
        addButton(buttons, R.string.details_download).setOnClickListener(v -> EventBus.getDefault().post(
                is4d() ? new SetWallpaperEvent() : new DownloadEvent()));
        // For a record that is not 4D, the set request carries the record's type, or 0 when no
        // record is bound.
        addButton(buttons, R.string.details_set).setOnClickListener(v -> EventBus.getDefault().post(
                is4d() ? new SetWallpaperEvent() : new SettingRequest(data == null ? 0 : data.getType())));
        addView(buttons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    private boolean is4d() {
        // False while no record is bound, so a page without a record posts DownloadEvent and
        // SettingRequest.
        return data != null && data.getType() == TYPE_4D;
    }

    private TextView addButton(LinearLayout row, int text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(0xFFFFFFFF);
        button.setBackgroundColor(0x99000000);
        // Padding is in raw pixels, not dp.
        button.setPadding(24, 16, 24, 16);
        row.addView(button);
        return button;
    }

    /** Whether the page was opened from the call-show entrance. */
    public static void setCallShowEntrance(boolean value) {
        callShowEntrance = value;
    }

    /**
     * Only stores the record; the buttons read it when tapped, so nothing needs redrawing.
     */
    public void setData(WallPaperSourceBean.RecordsBean data, String belongTag) {
        this.data = data;
        this.belongTag = belongTag;
    }

    public void startLoading() {
        setLoadingVisibility(true);
    }

    public void setLoadingVisibility(boolean visible) {
        loadingView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** The list's layout mode 2 shows the page loading from the start. */
    public void applyLoadState(int pageIndex) {
        startLoading();
    }

    /** The older pages' name for applyLoadState(2). */
    public void highlight() {
        applyLoadState(2);
    }

    /** The older pages' name for reload(). */
    public void refresh() {
        reload();
    }

    public void onPageHidden() {
        // The indicator stays shown until this or setLoadingVisibility(false) hides it;
        // startLoading, reload, refresh, applyLoadState and highlight all show it.
        setLoadingVisibility(false);
    }

    public void reload() {
        startLoading();
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
        // Text and colour change together, so the button's look matches the field that the next
        // tap reads.
        favoriteButton.setText(favorite ? R.string.details_favorited : R.string.details_favorite);
        favoriteButton.setBackgroundColor(favorite ? 0xCCE91E63 : 0x99000000);
    }
}
