/*
 * Pool adapter for byte arrays: allocates arrays of the requested length, measures them by length,
 * and reports its tag and a maximum size of 1.
 */
package unnamed;

public final class ByteArrayPool implements Pool<byte[]> {
    private static final String TAG = "ByteArrayPool";

    @Override
    public byte[] newArray(int size) {
        return new byte[size];
    }

    @Override
    public int sizeOf(byte[] array) {
        return array.length;
    }

    @Override
    public String getTag() {
        return "ByteArrayPool";
    }

    @Override
    public int getMaxSize() {
        return 1;
    }
}
