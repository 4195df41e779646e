package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

/** Bytes that can be read at any position. */
public interface ByteSource {
    /** Fills the buffer from the given position and tells how many bytes it read. */
    int read(ByteBuffer buffer, long position) throws IOException;
}
