/*
 * Loads a whole raw resource into memory and decodes it as UTF-8 text.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reads a raw resource (a shader's source) as text. */
public final class ResourceReader {

    public static final ResourceReader INSTANCE = new ResourceReader();

    private ResourceReader() {
    }

    public String readRaw(Context context, int resId) {
        try (InputStream in = context.getResources().openRawResource(resId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 4096-byte chunks until read returns -1. Only the n bytes actually read are
            // written, so a short last chunk adds no stale bytes.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding once after the whole copy keeps multi-byte characters intact when they
            // straddle two chunks.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A read failure becomes an unchecked IllegalStateException; the try-with-resources
            // closes the stream either way.
            throw new IllegalStateException(e);
        }
    }
}
