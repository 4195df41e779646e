/*
 * Starts wallpaper actions through WallpaperManager or activity intents and returns a boolean
 * saying whether it got them going. setWallpaperWithFallback picks a ROM-specific picker intent
 * from RomChecker's checks. It falls back to the system crop-and-set flow in setWallpaperByCrop
 * when the ROM is not recognised or the launch fails. Activities started here report back to the
 * caller's onActivityResult under the given request code.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import androidx.annotation.RequiresPermission;

import com.wk.wallpapersdk.activity.StaticWallpaperSettingDelegateActivity;

import java.io.IOException;

public class WallpaperHelper {
  // 通过裁剪的方式设置壁纸
  public static boolean setWallpaperByCrop(String filePath, Activity ctx, int requestCode){
    // Stays false unless the crop activity is actually launched; a null URI, a null intent or any
    // exception, such as no activity to handle the intent, all give false.
    boolean result = false;
    Uri uri = UriResolver.getUri(ctx, filePath);
    WallpaperManager wallpaperManager = WallpaperManager.getInstance(ctx.getApplicationContext());
    try {
      if(wallpaperManager != null && uri != null){
        Intent intent = wallpaperManager.getCropAndSetWallpaperIntent(uri);
        if(intent != null){
          ctx.startActivityForResult(intent, requestCode);
          result = true;
        }
      }
    }catch (Exception e){
      e.printStackTrace();
    }
    return result;
  }

  // 获取壁纸
  @RequiresPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
  public static Object getWallpaper(Context context){
    // The result is a Bitmap decoded from the wallpaper file, a Drawable, or null, so callers must
    // check its type before use.
    WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
    Object result = null;
    if(wallpaperManager != null){
      // sdk版本>=24时获取壁纸文件描述
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
        // The lock-screen file is tried first and the system file second.
        ParcelFileDescriptor pfd = wallpaperManager.getWallpaperFile(WallpaperManager.FLAG_LOCK);
        if(pfd == null){
          pfd = wallpaperManager.getWallpaperFile(WallpaperManager.FLAG_SYSTEM);
        }
        if(pfd != null){
          // decodeFileDescriptor can return null for data it cannot decode; that null is returned
          // as is, with no fallback to getDrawable.
          result = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
          try {
            // The descriptor is closed after decoding; a failed close is only logged and does not
            // change the result.
            pfd.close();
          }catch (Exception e){
            e.printStackTrace();
          }
        }else{
          result = wallpaperManager.getDrawable();
        }
      }else{
        result = wallpaperManager.getDrawable();
      }
    }
    return result;
  }

  // 静态壁纸设置
  public static boolean openStaticWallpaperSettings(String filePath, int type, Activity activity, int requestCode){
    // Always returns true once the launch is requested; exceptions from startActivityForResult are
    // not caught here. The intent is limited to this app's package.
    Intent intent = new Intent(activity, StaticWallpaperSettingDelegateActivity.class);
    intent.putExtra(StringDecoder.decode(""), type);
    intent.putExtra(StringDecoder.decode(""), filePath);
    intent.setPackage(activity.getPackageName());
    activity.startActivityForResult(intent, requestCode);
    return true;
  }

  // 清除壁纸
  public static boolean clearWallpaper(int flags, Context context){
    WallpaperManager manager = WallpaperManager.getInstance(context.getApplicationContext());
    boolean result = false;
    if(manager != null){
      // On Android 7.0 and later, the flags choose which wallpapers are cleared, for example
      // FLAG_SYSTEM | FLAG_LOCK for both; below that, clear() takes no flags, so the argument is
      // ignored.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
        try {
          manager.clear(flags);
          result = true;
        }catch (IOException e){
          e.printStackTrace();
        }
      }else{
        try {
          manager.clear();
          result = true;
        }catch (IOException e){
          e.printStackTrace();
        }
      }
    }
    return result;
  }

  public static boolean setWallpaperWithFallback(String filePath, Activity ctx, int requestCode){
    boolean result = false;
    Uri path = UriResolver.getUri(ctx, filePath);
    // A null URI skips straight to the last line, where the crop flow is tried with the same file
    // path.
    if(path != null){
      Intent intent= new Intent();
      // The ROM checks run in order and the first match sets the action and target. The Nougat
      // branch also needs API 24 or higher; below that, it falls through to the next check.
      if(RomChecker.isComponentPickerRom()){
        intent.setAction(StringDecoder.decode(""));
        intent.setComponent(new ComponentName(StringDecoder.decode(""), StringDecoder.decode("")));
      } else if(RomChecker.isPackagePickerRom()){
        intent.setAction(StringDecoder.decode(""));
        // Below API 19 no package is set, so any app that matches the action and type may appear
        // in the chooser.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
          intent.setPackage(StringDecoder.decode(""));
        }
      } else if(RomChecker.isNougatPackagePickerRom() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
        intent.setAction(StringDecoder.decode(""));
        intent.setPackage(StringDecoder.decode(""));
      } else if(RomChecker.isFallbackPackagePickerRom()){
        intent.setAction(StringDecoder.decode(""));
        intent.setPackage(StringDecoder.decode(""));
      } else{
        // 其他机型默认使用裁剪的方式
        return setWallpaperByCrop(filePath, ctx, requestCode);
      }
      intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
      intent.setDataAndType(path, StringDecoder.decode(""));
      try {
        // Wrapped in a chooser so the user picks the handling app; the result is true only when
        // the launch returns without an exception.
        ctx.startActivityForResult(
                Intent.createChooser(intent, StringDecoder.decode("")),
                requestCode
        );
        result = true;
      }catch (Exception e){
        e.printStackTrace();
      }
    }
    // A failed launch retries through the crop flow, so false means both paths failed to start.
    return result ? result : setWallpaperByCrop(filePath, ctx, requestCode);
  }
}
