/*
 * Resizes an activity's content so it fits above the soft keyboard. The constructor takes the
 * first child of the activity's content frame and registers a global layout listener on it. On
 * each layout pass, resizeForKeyboard compares the visible window height with the last one
 * handled; when it changed, it sets the child's layout height and requests a layout. detach
 * removes the listener.
 */
package unnamed;

import com.blankj.utilcode.util.BarUtils;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardResizer {
    private final FrameLayout contentView;
    private FrameLayout.LayoutParams childLayoutParams;
    private int previousVisibleHeight;
    private View contentChild;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public SoftKeyboardResizer(Activity activity) {
        // 16908290 is android.R.id.content, the activity's content frame; it must already have a
        // first child with FrameLayout layout params.
        contentView = (FrameLayout) activity.findViewById(16908290);
        contentChild = contentView.getChildAt(0);
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                SoftKeyboardResizer.handleLayoutChange(SoftKeyboardResizer.this);
            }
        };
        contentChild.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        childLayoutParams = (FrameLayout.LayoutParams) contentChild.getLayoutParams();
    }

    public static void handleLayoutChange(SoftKeyboardResizer softKeyboardResizer) {
        softKeyboardResizer.resizeForKeyboard();
    }

    private void resizeForKeyboard() {
        int currentHeight = getVisibleHeight();
        // The resize is skipped when the visible height is unchanged, so the requestLayout below
        // does not repeat on every layout pass it triggers.
        if (currentHeight != previousVisibleHeight) {
            int rootViewHeight = contentView.getMeasuredHeight();
            int keyboardHeight = rootViewHeight - currentHeight;
            // A loss of more than a quarter of the height is taken as the soft keyboard being shown
            if (keyboardHeight > rootViewHeight / 4) {
                // For example, a root of 2000 and a visible height of 1200 give keyboardHeight
                // 800, which is more than 500, so the child becomes 1200 high, plus the status bar
                // height from BarUtils on API 19 and later.
                if (Build.VERSION.SDK_INT >= 19) {
                    int remainingHeight = rootViewHeight - keyboardHeight;
                    childLayoutParams.height = remainingHeight + BarUtils.getStatusBarHeight();
                } else {
                    childLayoutParams.height = rootViewHeight - keyboardHeight;
                }
            } else {
                // With the keyboard hidden, the child takes the full measured height of the
                // content frame.
                childLayoutParams.height = rootViewHeight;
            }
            contentChild.requestLayout();
            // Stored only after resizing, so the next call compares against the height just
            // handled.
            previousVisibleHeight = currentHeight;
        }
    }

    private int getVisibleHeight() {
        Rect rect = new Rect();
        contentChild.getWindowVisibleDisplayFrame(rect);
        // Height of the window area not covered by system windows such as the keyboard.
        return rect.bottom - rect.top;
    }

    public void detach() {
        if (layoutListener != null && contentChild != null) {
            contentChild.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            // Clearing the listener makes repeated detach calls do nothing.
            layoutListener = null;
        }
    }
}
