/*
 * Blurs a bitmap on the CPU by running a one-dimensional box average over every row, then over
 * every column of that result. Together the two passes approximate a square box with sides of
 * 2*radius+1.
 */
package unnamed;

import android.graphics.Bitmap;

/** Blur in plain Java, for when RenderScript is not available: a box blur across, then down. */
public final class JavaBlur {

    private JavaBlur() {
    }

    public static Bitmap blurBitmap(Bitmap source, int radius, boolean canReuseInBitmap) {
        // The source is blurred in place only when the caller allows it and it is mutable;
        // otherwise a mutable ARGB_8888 copy is blurred and returned.
        Bitmap bitmap = canReuseInBitmap && source.isMutable()
                ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 returns that bitmap unblurred.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] line = new int[Math.max(w, h)];
        for (int y = 0; y < h; y++) {
            boxBlur(pixels, y * w, 1, w, radius, line);
        }
        for (int x = 0; x < w; x++) {
            boxBlur(pixels, x, w, h, radius, line);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages each of {@code count} pixels (from {@code start}, {@code step} apart) with its neighbours. */
    private static void boxBlur(int[] pixels, int start, int step, int count, int radius, int[] line) {
        for (int i = 0; i < count; i++) {
            // The row or column is copied first, so every average reads original values, not
            // values already written in this pass.
            line[i] = pixels[start + i * step];
        }
        for (int i = 0; i < count; i++) {
            int a = 0, r = 0, g = 0, b = 0;
            int from = Math.max(0, i - radius);
            int to = Math.min(count - 1, i + radius);
            for (int j = from; j <= to; j++) {
                int c = line[j];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            // Near the edges the window is clipped: with radius 2, pixel 0 averages pixels 0 to 2,
            // so n is 3. Integer division truncates each channel.
            int n = to - from + 1;
            pixels[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
        }
    }
}
