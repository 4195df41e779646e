/*
 * Static wrappers that pass a key, or a context and permission plus the running SDK level, to nt.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public class NativeBridge {
    public static void setKey(String key) {
        com.ut.il.s.nt.sk(key);
    }

    public static int checkPermission(Context context, String permission) {
        return com.ut.il.s.nt.avw(context, permission, Build.VERSION.SDK_INT);
    }
}
