/*
 * Colors the status bar by making the system bar translucent, laying a tagged placeholder view of
 * status bar height over the top of the decor view, and pushing the content's first child down by
 * that height. Tags record both changes. The placeholder is found by its tag for removal, and the
 * content child carries a margin tag so the margin is added at most once and removed only if it
 * was added. setTranslucentStatus undoes the placeholder and the margin but leaves the system bar
 * translucent.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.wk.wallpapersdk.R;

/**
 * 提供设置状态栏颜色，设置状态栏为半透明相关方法。
 * <p>
 * 使用注意：需要在setContentView之后调用。
 */
@TargetApi(19)
public class StatusBarUtil {
    private static final String fakeStatusBarTag = StringDecoder.decode("");
    private static final String marginTag = StringDecoder.decode("");

    /**
     * 移除添加的假状态栏
     */
    private static void removeFakeStatusBarView(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // findViewWithTag returns a single match; because setStatusBarColor removes before it
        // adds, this class never leaves more than one placeholder on its own.
        View fakeView = decorView.findViewWithTag(fakeStatusBarTag);
        if (fakeView != null) {
            decorView.removeView(fakeView);
        }
    }

    /**
     * 设置状态栏透明
     */
    public static void setTranslucentStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        ViewGroup contentFrameLayout = (ViewGroup) activity.findViewById(android.R.id.content);
        // The first child of the content frame is the layout passed to setContentView. It is null
        // when none was set, and the margin helpers then do nothing.
        View parentView = contentFrameLayout.getChildAt(0);

        // 移除假的 View
        removeFakeStatusBarView(activity);

        // 移除假的 View后，重新计算和调整 parentView的 MarginTop
        int statusBarHeight = getStatusBarHeight(activity);
        // Subtracts the height only if the margin tag shows it was added earlier.
        removeTopMargin(parentView, statusBarHeight);

        if (parentView != null) {
            parentView.setFitsSystemWindows(false);
        }
    }

    /**
     * 增加 View的上边距（MarginTop），一般是给 stautsBar 预留的空间
     */
    private static void addTopMargin(View needOffsetView, int statusBarHeight) {
        if (needOffsetView == null) {
            return;
        }
        final String tag = marginTag;
        final Object tagObj = needOffsetView.getTag();
        // The tag guards against repeats. For example, calling twice with a height of 63 px moves
        // the margin from 0 to 63 once, and removeTopMargin later brings it back to 0. Setting the
        // tag replaces any tag the view already had.
        if (!tag.equals(tagObj)) {
            // The cast relies on the view's parent being the content FrameLayout.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) needOffsetView.getLayoutParams();
            lp.topMargin += statusBarHeight;
            needOffsetView.setLayoutParams(lp);
            needOffsetView.setTag(tag);
        }
    }

    /**
     * 减少 View 的上边距（MarginTop），一般是给 stautsBar 预留的空间
     */
    private static void removeTopMargin(View needOffsetView, int statusBarHeight) {
        if (needOffsetView == null) {
            return;
        }
        final String tag = marginTag;
        final Object tagObj = needOffsetView.getTag();

        // 只处理 marginTag 的布局
        if (tag.equals(tagObj)) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) needOffsetView.getLayoutParams();
            lp.topMargin -= statusBarHeight;
            needOffsetView.setLayoutParams(lp);
            // Clearing the tag allows a later addTopMargin to apply again.
            needOffsetView.setTag(null);
        }
    }

    /**
     * 设置状态栏颜色
     *
     * @param activity 需要设置的activity
     * @param color    状态栏颜色值
     */
    public static void setStatusBarColor(Activity activity, int color) {

        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        ViewGroup contentView = (ViewGroup) window.findViewById(android.R.id.content);
        View parentView = contentView.getChildAt(0);

        // The height is read once and used for both the placeholder and the margin, so the two
        // stay equal.
        int statusBarHeight = getStatusBarHeight(activity);

        // 移除假的 View
        removeFakeStatusBarView(activity);
        // 添加假的 View
        addFakeStatusBarView(activity, color, statusBarHeight);
        addTopMargin(parentView, statusBarHeight);

        if (parentView != null) {
            parentView.setFitsSystemWindows(false);
        }

        int id = activity.getResources().getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), activity.getPackageName());
        boolean hasTargetView = activity.findViewById(id) != null;
        // 该视图存在时，按actionBar的高度调整其边距
        if (hasTargetView) {
            TypedValue tv = new TypedValue();
            // If the theme does not resolve actionBarSize, the toolbar margin is left unchanged.
            if (activity.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
                int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
                ToolbarMarginHelper.setToolbarMargin(activity, actionBarHeight);
            }

        }
    }

    /**
     * 添加假的状态栏
     */
    private static View addFakeStatusBarView(Activity activity, int color, int statusBarHeight) {

        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View fakeView = new View(activity);
        // 生成虚拟状态栏
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        lp.gravity = Gravity.TOP;
        fakeView.setLayoutParams(lp);
        fakeView.setBackgroundColor(color);
        fakeView.setTag(fakeStatusBarTag);

        // Added last to the decor FrameLayout, the placeholder draws above the content at the top
        // edge.
        decorView.addView(fakeView);

        return fakeView;
    }

    /**
     * 获取状态栏的高度
     */
    private static int getStatusBarHeight(Context context) {
        // Returns 0 when the dimension resource is not found, which gives the placeholder zero
        // height and makes the margin change zero.
        int result = 0;
        int resourceId = context.getResources().getIdentifier(StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""));
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelOffset(resourceId);
        }
        return result;
    }
}
