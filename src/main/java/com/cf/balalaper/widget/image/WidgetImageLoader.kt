/*
 * Turns an image address into a bitmap for a widget. Local paths are decoded directly and other
 * addresses go through Glide. The result may then be scaled to the target size and clipped to
 * rounded corners.
 */
package com.cf.balalaper.widget.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.net.Uri
import com.bumptech.glide.Glide

/**
 * Loads one widget image (a file, content or web address) at the given size, with rounded
 * corners of the given radius. scale false keeps the image's own size.
 */
class WidgetImageLoader(
    val url: String,
    private val width: Int,
    private val height: Int,
    private val radius: Int = 0,
    private val scale: Boolean = true
) {
    /** Runs off the main thread; null when there is no image. */
    fun load(context: Context): Bitmap? {
        if (url.isEmpty()) return null
        val source = try {
            if (url.startsWith("file://") || url.startsWith("/")) {
                BitmapFactory.decodeFile(Uri.parse(url).path ?: url)
            } else {
                // get() blocks until Glide finishes, which is why load() has to run off the main
                // thread.
                Glide.with(context).asBitmap().load(url).submit(width, height).get()
            }
        } catch (e: Exception) {
            // A failed decode or download gives null, as does a file that cannot be read.
            null
        } ?: return null
        // Scaling stretches to exactly width by height and does not keep the aspect ratio.
        val sized = if (scale && width > 0 && height > 0) Bitmap.createScaledBitmap(source, width, height, true) else source
        if (radius <= 0) return sized
        val out = Bitmap.createBitmap(sized.width, sized.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(sized, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // The radius is in pixels. The shader paints the image only inside the rounded rectangle,
        // and the ARGB_8888 output leaves the cut corners transparent.
        Canvas(out).drawRoundRect(RectF(0f, 0f, sized.width.toFloat(), sized.height.toFloat()), radius.toFloat(), radius.toFloat(), paint)
        return out
    }
}
