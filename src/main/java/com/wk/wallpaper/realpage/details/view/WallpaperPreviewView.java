/*
 * Custom ConstraintLayout that previews a wallpaper by inflating one of two layouts, chosen by
 * SettingsStore.isFeatureEnabled() at construction. Each constructor builds the same two date
 * formatters from decoded patterns and a calendar before inflating, so all three ways of creating
 * the view end in the same state.
 */
package com.wk.wallpaper.realpage.details.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.wk.wallpaper.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import unnamed.SettingsStore;
import unnamed.StringDecoder;

public class WallpaperPreviewView extends ConstraintLayout {

    private Calendar calendar;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat timeFormat;

    public WallpaperPreviewView(@NonNull @NotNull Context context) {
        super(context);
        // The formatters use the default locale, while the calendar is created for Locale.CHINESE
        // in the default time zone.
        dateFormat = new SimpleDateFormat(StringDecoder.decode(""));
        timeFormat = new SimpleDateFormat(StringDecoder.decode(""));
        calendar = Calendar.getInstance(Locale.CHINESE);
        initView(context);
    }


    public WallpaperPreviewView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
        dateFormat = new SimpleDateFormat(StringDecoder.decode(""));
        timeFormat = new SimpleDateFormat(StringDecoder.decode(""));
        calendar = Calendar.getInstance(Locale.CHINESE);
        initView(context);
    }

    public WallpaperPreviewView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dateFormat = new SimpleDateFormat(StringDecoder.decode(""));
        timeFormat = new SimpleDateFormat(StringDecoder.decode(""));
        calendar = Calendar.getInstance(Locale.CHINESE);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is chosen once per view, so a later change to the setting does not re-inflate
        // an existing preview.
        inflate(context, SettingsStore.isFeatureEnabled() ? R.layout.view_wallpaper_preview_nature : R.layout.view_wallpaper_preview, this);
    }
}
