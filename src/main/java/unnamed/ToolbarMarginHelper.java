/*
 * Searches the content view depth-first for the first Toolbar, AppCompat or platform, and sets its
 * layout height to the given value; if no toolbar is found, nothing changes.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

/**
 * StatusBarUtil calls this when its page has the view it looks for: the page's toolbar takes the
 * action bar's height, below the fake status bar that pushed the page down.
 */
public final class ToolbarMarginHelper {
    private ToolbarMarginHelper() {
    }

    public static void setToolbarMargin(Activity activity, int actionBarHeight) {
        View toolbar = findToolbar(activity.findViewById(android.R.id.content));
        if (toolbar == null) {
            return;
        }
        ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
        lp.height = actionBarHeight;
        // Setting the params again is what makes the view request a new layout with the new
        // height.
        toolbar.setLayoutParams(lp);
    }

    private static View findToolbar(View view) {
        // Checking both classes finds either kind of toolbar; children are searched in index
        // order, so the first match in layout order wins.
        if (view instanceof Toolbar || view instanceof android.widget.Toolbar) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findToolbar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
