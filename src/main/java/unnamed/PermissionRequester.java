/*
 * Requests runtime permissions for the app and reports the outcome to a
 * PermissionUtils.SimpleCallback. When the top activity is a FragmentActivity, the request goes
 * through a guide screen with a tip text. Otherwise it goes straight to PermissionUtils.
 * requestStoragePermission and requestPermission both route to requestPermissionWithGuide, while
 * requestStorageAndLocationPermission chains two such requests and reports only the first result.
 * Each call to requestPermissionWithGuide ends by writing a boolean flag to SpHelper under the
 * permission string. A separate check reads an app-op value by reflection on one ROM family and
 * treats any failure as allowed.
 */
package unnamed;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.Utils;
import com.blizzard.tool.utils.permission.PermissionGuideActivity;
import com.wk.wallpaper.R;
import com.wk.wallpaper.permission.PermissionHelperActivity;

import java.lang.reflect.Method;
import java.util.List;

public class PermissionRequester {

    /**
     * 带指引的存储权限请求
     */
    public static void requestStoragePermission(PermissionUtils.SimpleCallback callback) {
        // The tip text comes from the app's string resources, while the permission name is
        // decoded.
        requestPermissionWithGuide(callback,
                StringDecoder.decode(""),
                Utils.getApp().getString(R.string.permission_storage_tips));
    }

    /**
     * 后台弹出权限
     *
     * @return 结果
     */

    public static boolean isXiaomiBackgroundPopupAllowed(@NonNull Context context) {
        StringDecoder.decode("");
        StringDecoder.decode("");
        // On any ROM where RomUtils.isXiaomi() is false, the method answers true without checking
        // anything.
        if (!RomUtils.isXiaomi()) {
            StringDecoder.decode("");
            StringDecoder.decode("");
            return true;
        }
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(StringDecoder.decode(""));
            String pkg = context.getApplicationContext().getPackageName();
            int uid = context.getApplicationInfo().uid;
            Class<?> appOpsClazz;
            // The method is found by reflection on AppOpsManager with an (int, int, String)
            // signature and invoked with the fixed code 10045, this app's uid and its package
            // name.
            appOpsClazz = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClazz.getDeclaredMethod(StringDecoder.decode(""), Integer.TYPE, Integer.TYPE, String.class);
            Object result = checkOpNoThrowMethod.invoke(ops, 10045, uid, pkg);
            if (result == null) {
                StringDecoder.decode("");
                StringDecoder.decode("");
            }
            // The result's string form is compared with three decoded values: the first match
            // returns true, the other two return false, and any other value reaches the final
            // return true.
            String res = result.toString();
            StringDecoder.decode("");
            StringDecoder.decode("");
            if (res.equals(StringDecoder.decode(""))) {
                StringDecoder.decode("");
                StringDecoder.decode("");
                return true;
            } else if (res.equals(StringDecoder.decode(""))) {
                StringDecoder.decode("");
                StringDecoder.decode("");
                return false;
            } else if (res.equals(StringDecoder.decode(""))) {
                StringDecoder.decode("");
                StringDecoder.decode("");
                return false;
            }
        } catch (Exception e) {
            // Any exception from the service lookup, the reflection or the invoke is swallowed, so
            // the method then returns true.
            StringDecoder.decode("");
            StringDecoder.decode("");
        }
        return true;
    }


    /**
     * 带指引的存储权限请求及定位
     */
    public static void requestStorageAndLocationPermission(PermissionUtils.SimpleCallback callback) {
        // Storage is requested first, and both outcomes lead into the location request, so
        // location is asked for whether or not storage was granted.
        requestPermissionWithGuide(new PermissionUtils.SimpleCallback() {
                                       @Override
                                       public void onGranted() {
                                           handleStorageResult(true);
                                       }

                                       @Override
                                       public void onDenied() {
                                           handleStorageResult(false);
                                       }

                                       private void handleStorageResult(boolean granted) {
                                           requestPermission(new PermissionUtils.SimpleCallback() {
                                                                 @Override
                                                                 public void onGranted() {
                                                                     handleLocationResult(true);
                                                                 }

                                                                 @Override
                                                                 public void onDenied() {
                                                                     handleLocationResult(false);
                                                                 }

                                                                 private void handleLocationResult(boolean locationGranted) {

                                                                     String msg = StringDecoder.decode("") + granted +
                                                                             StringDecoder.decode("") + locationGranted;

                                                                     // Only the storage result decides which callback
                                                                     // method runs, and the location outcome has no
                                                                     // effect on it; a null callback simply gets nothing.
                                                                     if (callback != null) {
                                                                         if (granted) { // 存储权限成功即继续
                                                                             callback.onGranted();
                                                                         } else {
                                                                             callback.onDenied();
                                                                         }
                                                                     }
                                                                 }
                                                             },
                                                   StringDecoder.decode(""),
                                                   Utils.getApp().getString(R.string.permission_location_tips)
                                           );
                                       }
                                   },
                StringDecoder.decode(""),
                Utils.getApp().getString(R.string.permission_storage_tips));
    }

    /**
     * 请求权限
     *
     * @param callback      回调
     * @param perm          权限字符串
     * @param permissionTip 权限提示
     */
    public static void requestPermission(PermissionUtils.SimpleCallback callback, String perm, String permissionTip) {
        // Public entry that forwards unchanged to the guided request path.
        requestPermissionWithGuide(callback, perm, permissionTip);
    }

    /**
     * 带指引的权限请求
     */
    private static void requestPermissionWithGuide(PermissionUtils.SimpleCallback callback, String permission, String tips) {
        Activity topActivity = ActivityUtils.getTopActivity();
        // Guided path: isAllGranted from the guide screen maps to onGranted, and any denial maps
        // to onDenied.
        if (topActivity instanceof FragmentActivity) {
            PermissionHelperActivity.startWithGuide((FragmentActivity) topActivity, tips,
                    new PermissionGuideActivity.PermissionCallback() {
                        @Override
                        public void onResult(boolean isAllGranted, List<String> grantedList, List<String> deniedList) {
                            if (callback != null) {
                                if (isAllGranted) {
                                    callback.onGranted();
                                } else {
                                    callback.onDenied();
                                }
                            }
                        }
                    },
                    permission);
        } else {
            // Direct path: an already granted permission calls onGranted at once with no prompt,
            // and callback must be non-null here.
            boolean granted = PermissionUtils.isGranted(permission);
            if (granted) {
                callback.onGranted();
            } else {
                // If the permission equals one of two decoded names, the matching decoded
                // replacement is requested instead; otherwise the permission is requested as
                // given, and PermissionUtils reports to the callback.
                PermissionUtils.permission(StringDecoder.decode("").equals(permission) ?
                        StringDecoder.decode("") :
                        StringDecoder.decode("").equals(permission) ?
                                StringDecoder.decode("") : permission).callback(callback).request();
            }
        }
        // The flag is written after either branch, whatever the grant result.
        SpHelper.putBoolean(permission, true);
    }
}
