/*
 * A calendar widget holder that keeps CalendarSmallType10Holder's behaviour but supplies its own
 * layout. It also supplies a date string that DateFormatter builds with a year/month pattern. When
 * rendering, it fills only the week_Day text, taking that text from DateFormatter's config and
 * styling it with the inherited text color and typeface.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calderio.balalaper.widget.widgets.WidgetViewHolder;
import com.cf.balalaper.widget.widgets.calendar.CalendarSmallType10Holder;
import com.wk.theme.R;

public class CalendarSmallType15Holder extends CalendarSmallType10Holder {

    public CalendarSmallType15Holder(Context context, String idx) {
        super(context, idx);
        String tag = getClass()
                .getSimpleName() + ",init";
    }

    @Override
    public int getLayoutId() {
        return R.layout.calendar_small_type15;
    }

    @Override
    public String getDatePattern() {
        return DateFormatter.formatCurrentDate("yyyy/MM");
    }

    @Override
    public void renderView(View view) {
        String tag = getClass()
                .getSimpleName() + ",render view";

        TextView textView = view.findViewById(R.id.week_Day);
        // A layout without a week_Day view renders nothing instead of throwing.
        if (textView == null) return;
        setTextViewStyle(textView, DateFormatter.INSTANCE.getConfig()
                .getText(), getTextColor(), getTypeface(), null);
    }
}
