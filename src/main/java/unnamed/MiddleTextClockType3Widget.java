/*
 * Middle-sized text clock widget that reuses LittleTextClockType2Holder's behavior. It supplies
 * its own layout, a pixel size taken from dimension resources, and a date string built from
 * ClockDataProvider.
 */
package unnamed;

import android.content.Context;

import com.cf.balalaper.widget.widgets.clock.LittleTextClockType2Holder;
import com.wk.theme.R;

public class MiddleTextClockType3Widget extends LittleTextClockType2Holder {
    public MiddleTextClockType3Widget(Context context, String name) {
        super(context, name);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cf_wallpaper_middle_text_clock_type3_widget_layout;
    }

    @Override
    public int getHeight() {
        return getContext().getResources().getDimensionPixelOffset(R.dimen.cf_wallpaper_common_middle_widget_height);
    }

    @Override
    public String getDateText() {
        DateInfo date = ClockDataProvider.INSTANCE.getCurrentDate();
        // The year is printed unpadded, while month and day are zero-padded to two digits; month 3
        // and day 7 become "03/07" after the year and a slash.
        return date.getYear() + "/" + String.format("%02d/%02d", date.getMonth(), date.getDay());
    }

    @Override
    public int getWidth() {
        return getContext().getResources().getDimensionPixelOffset(R.dimen.cf_wallpaper_common_middle_widget_width);
    }
}
