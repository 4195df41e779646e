/*
 * Abstract holders for seeking in timed media: sample time and position with flag constants, a
 * byte offset, a range with start, end, length and duration, and a Seeker whose lookups map a time
 * or an index to those holders.
 */
package unnamed;

import java.io.IOException;

public interface SeekTypes {
    /**
     * Classes nested in an interface are implicitly public and static, so subclasses need no
     * SeekTypes instance.
     */
    abstract class SampleFlags {
        public static final int FLAG_NONE = 0;
        public static final int FLAG_KEY = 1;
        public static final int FLAG_END = 5;

        public long timeUs;
        public long position;
    }

    abstract class Offset {
        public long byteOffset;
    }

    abstract class Range {
        public static final int TYPE_START = 1;
        public static final int TYPE_END = 2;

        public long start;
        public long end;
        public long length;
        public long duration;
    }

    abstract class Seeker {
        public static final int MODE_A = 2;
        public static final int MODE_B = 2;
        public static final int MODE_C = 0x01;

        public int trackIndex;
        public long lastTime;
        public int seekCount;

        public boolean isLive;
        public long durationUs;

        public int count;
        public int index;
        public int bufferSize;
        public int flags;

        /**
         * Every lookup may throw IOException, so callers must handle failed reads.
         */
        abstract public Range seekToTime(long time) throws IOException;
        abstract public SampleFlags seekToPosition(long time, int index) throws IOException;
        abstract public Offset getOffset(int index) throws IOException;
    }
}
