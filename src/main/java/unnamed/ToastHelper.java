/*
 * Shows the given text as a short toast through the platform Toast class.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/** Short toasts. */
public class ToastHelper {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
