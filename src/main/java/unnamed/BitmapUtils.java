/*
 * Works out how many bytes a bitmap needs from its size and bytes per pixel.
 */
package unnamed;

/** Sizes of bitmaps in memory. */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    public static int getBitmapSize(int width, int height, int bytesPerPixel) {
        // Example: 100 by 50 pixels at 4 bytes each gives 20000 bytes.
        return width * height * bytesPerPixel;
    }
}
