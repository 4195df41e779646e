/*
 * Opens an address either as an ARouter route or as a view intent, passing the show_title flag to
 * the target in both cases. Every public entry funnels into navigate; the forms that take no flag
 * default it to true. The boolean result says whether a launch was attempted without failure.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens a page by its address: an in-app route ("/group/page", through ARouter) or a web
 * address (in the browser). The flag tells the page to show its title bar.
 */
public final class PageNavigator {
    public static final String EXTRA_SHOW_TITLE = "show_title";

    private PageNavigator() {
    }

    public static boolean navigate(Context context, String url, boolean showTitle) {
        // Null and empty addresses are logged and refused.
        if (TextUtils.isEmpty(url)) {
            ErrorLogger.log("PageNavigator: empty address");
            return false;
        }
        // A leading slash marks an in-app route, e.g. "/group/page"; anything else, such as an
        // https address, is parsed as a URI for ACTION_VIEW.
        if (url.startsWith("/")) {
            ARouter.getInstance().build(url)
                    .withBoolean(EXTRA_SHOW_TITLE, showTitle)
                    .navigation(context);
            // Returns true without checking that the route exists; this method cannot tell a
            // missing route from a found one.
            return true;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra(EXTRA_SHOW_TITLE, showTitle);
        // Starting an activity from a non-activity context, such as an Application or Service,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            ErrorLogger.log("PageNavigator: nothing opens " + url);
            return false;
        }
    }

    public static boolean open(Context context, String url) {
        return navigate(context, url, true);
    }

    public static boolean open(Context context, String url, boolean showTitle) {
        return navigate(context, url, showTitle);
    }

    public static boolean openPage(Context context, String url, boolean showTitle) {
        return navigate(context, url, showTitle);
    }

    public static boolean openPayPage(Context context, String url, boolean showTitle) {
        return navigate(context, url, showTitle);
    }

    public static boolean launchPage(Context context, String url, boolean showTitle) {
        return navigate(context, url, showTitle);
    }

    public static boolean openUrl(Context context, String url) {
        return navigate(context, url, true);
    }

    public static boolean openWebPage(Context context, String url) {
        return navigate(context, url, true);
    }
}
