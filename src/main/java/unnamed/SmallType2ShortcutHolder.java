/*
 * Shortcut holder whose only addition to its base class is the layout resource returned from
 * getLayoutId.
 */
package unnamed;

import android.content.Context;

import com.cf.balalaper.widget.widgets.shortcut.BaseShortcutHolder;

public final class SmallType2ShortcutHolder extends BaseShortcutHolder {

    public SmallType2ShortcutHolder(final Context context, final String name) {
        super(context, name);
    }

    @Override
    public int getLayoutId() {
        return com.wk.theme.R.layout.cf_wallpaper_shortcut_small_type2;
    }
}
