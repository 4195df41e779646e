package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

public class AppUtil {
    public static boolean isAppInForeground(Context context) {
        /*
         * 判断当前应用程序处于前台
         */
        try {
            ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(StringDecoder.decode(""));
            if (am == null) {
                return false;
            }
            List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();
            if (appList == null) {
                return false;
            }
            String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appList) {
                if (appProcess.processName.equals(packageName)) {
                    return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 检查应用是否已安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) return false;
        PackageInfo packageInfo = null;
        try {
            PackageManager pm = context.getPackageManager();
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * 获取当前活动的Activity类名
     */
    public static String getTopActivityClassName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        List<ActivityManager.RunningTaskInfo> rti = activityManager.getRunningTasks(10);
        String myPackageName = context.getPackageName();
        if (rti == null || rti.isEmpty()) return null;
        int taskIndex = 0;
        int n = rti.size();
        for (int i = 0; i < n; i++) {
            ActivityManager.RunningTaskInfo taskInfo = rti.get(i);
            if (taskInfo.topActivity.getPackageName().equals(myPackageName)) {
                taskIndex = i;
                break;
            } else if (taskInfo.baseActivity.getPackageName().equals(myPackageName)) {
                taskIndex = i;
                break;
            }
        }
        return rti.get(taskIndex).topActivity.getClassName();
    }

    /**
     * 获取应用的versionCode
     */
    public static int getPackageVersionCode(Context context, String packageName) {
        int versionCode = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 安全启动Activity（捕获异常）
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 以拼接后的Uri和指定类型启动Intent
     */
    public static void openUri(String packageName, Context context) {
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode(""));
        intent.setDataAndType(Uri.parse(StringDecoder.decode("") + packageName), StringDecoder.decode(""));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, intent);
    }

    /**
     * 通过反射获取进程名
     */
    private static String getProcessNameViaReflection() {
        String processName = null;
        try {
            Class<?> targetClass = Class.forName(StringDecoder.decode(""), false, Application.class.getClassLoader());
            String methodName = StringDecoder.decode("");
            Method method = targetClass.getDeclaredMethod(methodName);
            method.setAccessible(true);

            Object invoke = method.invoke(null);
            if (invoke instanceof String) {
                processName = (String) invoke;
            }
        } catch (Throwable e) {
        }
        return processName;
    }

    /**
     * 判断当前进程是否为主进程
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) return false;
        String pkgProcessName = getProcessName(context);
        if (TextUtils.isEmpty(pkgProcessName)) return true;
        String processName = getCurrentProcessName();
        if (TextUtils.isEmpty(processName)) return true;
        return pkgProcessName.equals(processName);
    }

    /**
     * 获取包名对应的应用图标
     */
    public static Drawable getPackageIcon(Context ctx, String packageName) {
        if (ctx == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        PackageManager pm = ctx.getPackageManager();
        Drawable icon = null;
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            icon = info.loadIcon(pm);
        } catch (Exception e) {

        }
        return icon;
    }

/**
     * 最近任务页面不展示当前界面
     */
    public static void excludeFromRecents(Context context) {
        try {
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
            if (mActivityManager == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mActivityManager.getAppTasks ( ) != null && mActivityManager.getAppTasks ( ).size ( ) > 0) {
                mActivityManager.getAppTasks ( ).get (0).setExcludeFromRecents (true);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从最近任务中隐藏；API 23 起任务根Activity属于列表中的类时不隐藏
     */
    public static void excludeFromRecentsUnlessListed(Context context, List<Class<?>> list) {
        try {
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
            if (mActivityManager == null) {
                return;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return;
            }
            if (mActivityManager.getAppTasks() == null) {
                return;
            }
            if (mActivityManager.getAppTasks().size() == 0) {
                return;
            }
            if (mActivityManager.getAppTasks().get(0).getTaskInfo() == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ComponentName topActivity = mActivityManager.getAppTasks().get(0).getTaskInfo().baseActivity;
                StringDecoder.decode("");
                String logMessage = StringDecoder.decode("") + topActivity.getClassName();
                if (list != null && matchesAnyClass(topActivity.getClassName(), list)) {
                    StringDecoder.decode("");
                    StringDecoder.decode("");
                    return;
                }
            }
            StringDecoder.decode("");
            StringDecoder.decode("");
            mActivityManager.getAppTasks().get(0).setExcludeFromRecents(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean matchesAnyClass(String topActivity, List<Class<?>> list) {
        for (Class<?> one : list) {
            if (topActivity.equals(one.getName())) {
                return true;
            }
            if (topActivity.contains(one.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取应用的版本号
     */
    public static String getPackageVersionName(Context context, String packageName) {
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
    
    /**
     * 启动指定包名的应用
     */
    public static boolean launchPackage(Context context, String packageName) {
        boolean launched = false;
        try {
            PackageManager pm = null;
            pm = context.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
            launched = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return launched;
    }

    /**
     * 获取进程名
     */
    public static String getProcessName(Context context) {
        if (context == null) return "";
        try {
            return context.getApplicationContext().getApplicationInfo().processName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getCurrentProcessName() {
        try {
            // API 28+ 官方方式
            if (Build.VERSION.SDK_INT >= 28) {
                return Application.getProcessName();
            }
            // 先从文件读取，失败再用反射
            String processName = readProcessNameFromFile();
            if (TextUtils.isEmpty(processName)) {
                return getProcessNameViaReflection();
            }
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 从文件读取进程名
     */
    private static String readProcessNameFromFile() {
        FileInputStream fin = null;
        try {
            String path = StringDecoder.decode("");
            fin = new FileInputStream(path);
            int len = 0;
            int b;
            byte[] bytes = new byte[256];
            while ((b = fin.read()) > 0 && len < 256) {
                bytes[len] = (byte) b;
                len++;
            }
            if (len > 0) {
                return new String(bytes, 0, len, StringDecoder.decode(""));
            }
        } catch (Throwable e) {
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
/**
* 获取包名对应的应用名称
 */
public static String getPackageLabel(Context ctx, String packageName) {
        try{
        PackageManager pm = ctx.getPackageManager();
        ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
        String label = info.loadLabel(pm).toString();
        return label;
}catch(Exception e){
        return null;
        }
}
    /**
     * 查询本应用中与指定 action、category 匹配的首个 Activity 名
     */
    public static String getMatchingActivityName(Context ctx) {
        PackageInfo packageInfo;
        try {
            packageInfo= ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            packageInfo = null;
        }
        if (packageInfo == null) {
            return null;
        }

        Intent resolveIntent = new Intent(StringDecoder.decode(""), null);

        resolveIntent.addCategory(StringDecoder.decode(""));
        resolveIntent.setPackage(packageInfo.packageName);

        List<ResolveInfo> resolveinfoList = ctx.getPackageManager().queryIntentActivities(
                resolveIntent, 0);

        ResolveInfo resolveInfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();
        if (resolveInfo != null)
        {
                String packageName = resolveInfo.activityInfo.packageName;
            return resolveInfo.activityInfo.name;
        }
        return null;
    }

}
