/*
 * Supplies the small type 5 shortcut layout to BaseShortcutHolder and passes the context and
 * widget name straight to the base class.
 */
package unnamed;

import android.content.Context;

import com.cf.balalaper.widget.widgets.shortcut.BaseShortcutHolder;

public final class SmallType5ShortcutHolder extends BaseShortcutHolder {

    @Override
    public int getLayoutId() {
        return com.wk.theme.R.layout.cf_wallpaper_shortcut_small_type5;
    }

    public SmallType5ShortcutHolder(Context context, String widgetName) {
        super(context, widgetName);
    }
}
