/*
 * Reads a 4-byte value from a byte source at a position computed from the seeker, and stores the
 * result as this segment's byte offset.
 */
package unnamed;


import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteBufferSegment extends SeekTypes.Offset{

    public ByteBufferSegment(ByteSource byteSource, SeekTypes.Seeker seeker,
                             int physicalSegmentIndex) throws IOException {
        final ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(seeker.isLive ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        // The read position is lastTime plus index times trackIndex plus 28; for example, lastTime
        // 100, index 2 and trackIndex 16 read at 160.
        byteOffset = byteSource.read(buffer, seeker.lastTime +
                physicalSegmentIndex * seeker.trackIndex + 28L);
    }
}
