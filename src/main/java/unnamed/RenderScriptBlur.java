/*
 * Blurs a bitmap in place with RenderScript's intrinsic Gaussian blur and returns that same bitmap
 * object. The bitmap is copied into an input allocation, blurred into an output allocation of
 * identical type, then copied back over the source. The finally block releases the context and
 * every object created, whether or not a step throws.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * 使用RenderScript对Bitmap进行高斯模糊
 */
public class RenderScriptBlur {

    /**
     * 使用RenderScriptBlur对Bitmap进行模糊处理
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) throws RSRuntimeException {
        RenderScript rs = null;
        Allocation input = null;
        Allocation output = null;
        ScriptIntrinsicBlur script = null;
        try {
            rs = RenderScript.create(context);
            rs.setMessageHandler(new RenderScript.RSMessageHandler());
            input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT);
            output = Allocation.createTyped(rs, input.getType());
            // U8_4 means four 8-bit channels per pixel, which suits an ARGB_8888 bitmap; the
            // script's element must match the input allocation's element.
            script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            // setRadius accepts radii above 0 and up to 25; any other value throws before the blur
            // runs, and the finally block still cleans up.
            script.setInput(input);
            // Set the blur radius
            script.setRadius(radius);
            // Start the ScriptInstrinisicBlur
            script.forEach(output);
            // Copy the output to the blurred bitmap
            output.copyTo(bitmap);
        } finally {
            //destroy
            if (rs != null) {
                // From Android M on, every RenderScript context in the process is released, not
                // only this one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    RenderScript.releaseAllContexts();
                } else {
                    rs.destroy();
                }
            }
            if (input != null) {
                input.destroy();
            }
            if (output != null) {
                output.destroy();
            }
            if (script != null) {
                script.destroy();
            }
        }
        // The caller's bitmap has been overwritten, so anyone needing the unblurred image must
        // pass in a copy.
        return bitmap;
    }

}
