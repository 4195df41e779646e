/*
 * Finds the APK signing block by walking back from the end of the ZIP file. The end of central
 * directory record gives the central directory's offset, and the signing block ends just before it
 * with a size field and the magic text. readBlockValue scans the block's id-value pairs for one id
 * and returns that value as UTF-8. readChannelMap parses the value as a flat JSON object, and
 * readChannelInfo splits the channel member from the rest.
 */
package unnamed;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the channel values packed into an APK's signing block (APK Signature Scheme v2): the value under
 * the channel id is a JSON object whose "channel" member names the channel.
 */
public final class ApkChannelReader {

    /** Id of the channel entry in the signing block. */
    public static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final String CHANNEL_KEY = "channel";
    /**
     * Fixed size of the end of central directory record without its trailing comment.
     */
    private static final int EOCD_MIN_SIZE = 22;
    /**
     * The ZIP end of central directory signature.
     */
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final byte[] BLOCK_MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);

    private ApkChannelReader() {
    }

    public static ChannelInfo readChannelInfo(File apk) {
        Map<String, String> map = readChannelMap(apk);
        if (map == null) {
            return null;
        }
        // The remaining entries become ChannelInfo's extras; a missing channel member passes null
        // as the channel.
        String channel = map.remove(CHANNEL_KEY);
        return new ChannelInfo(channel, map);
    }

    /** All values of the channel entry, or null where the APK has none. */
    public static Map<String, String> readChannelMap(File apk) {
        try {
            String json = readBlockValue(apk, CHANNEL_BLOCK_ID);
            if (json == null) {
                return null;
            }
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString turns a number or boolean member into its text, so "v":2 becomes "2".
                map.put(key, object.getString(key));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    private static String readBlockValue(File apk, int id) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long length = file.length();
            if (length < EOCD_MIN_SIZE) {
                return null;
            }
            // the end of central directory record, searched back over its comment (at most 64 KB)
            long eocd = -1;
            // Searches back from the last place the record can start, as far as a 65535-byte
            // comment could reach; the first match from the end wins.
            for (long pos = length - EOCD_MIN_SIZE; pos >= Math.max(0, length - EOCD_MIN_SIZE - 0xffff); pos--) {
                if (readIntLE(file, pos) == EOCD_SIGNATURE) {
                    eocd = pos;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            // The central directory offset: 4 bytes at offset 16 of the record, read as unsigned.
            long centralDir = readIntLE(file, eocd + 16) & 0xffffffffL;
            // The block needs room for at least its 24-byte footer (an 8-byte size plus the
            // 16-byte magic) before the central directory.
            if (centralDir < 24 + BLOCK_MAGIC.length) {
                return null;
            }
            byte[] magic = new byte[BLOCK_MAGIC.length];
            file.seek(centralDir - BLOCK_MAGIC.length);
            file.readFully(magic);
            if (!java.util.Arrays.equals(magic, BLOCK_MAGIC)) {
                return null;
            }
            // The trailing size, which counts everything after the leading 8-byte size field.
            long blockSize = readLongLE(file, centralDir - 24);
            // Example: a central directory at 1000 with size 100 puts the block start at 892, that
            // is 8 bytes of leading size plus 100 bytes up to 1000.
            long blockStart = centralDir - blockSize - 8;
            // Both copies of the size must agree, or the bytes are not taken as a signing block.
            if (blockStart < 0 || readLongLE(file, blockStart) != blockSize) {
                return null;
            }
            // the id-value pairs lie between the leading size and the trailing size and magic
            long pos = blockStart + 8;
            long end = centralDir - 24;
            // In the example, pairs lie from 900 up to 976; 12 bytes is the least a pair's length
            // and id need.
            while (pos + 12 <= end) {
                long pairLength = readLongLE(file, pos);
                int pairId = readIntLE(file, pos + 8);
                // The pair length covers the 4-byte id plus the value, so a length below 4 or a
                // pair running past the pairs area ends the scan with null.
                if (pairLength < 4 || pos + 8 + pairLength > end) {
                    return null;
                }
                // The first pair with the id wins; later duplicates are never read.
                if (pairId == id) {
                    // Example: pair length 20 gives a 16-byte value read from pos + 12.
                    byte[] value = new byte[(int) (pairLength - 4)];
                    file.seek(pos + 12);
                    file.readFully(value);
                    return new String(value, StandardCharsets.UTF_8);
                }
                // The next pair starts after the 8-byte length and pairLength bytes, which is 28
                // bytes on in the example.
                pos += 8 + pairLength;
            }
            return null;
        }
    }

    /**
     * All ZIP and signing-block fields read here are little-endian.
     */
    private static int readIntLE(RandomAccessFile file, long pos) throws IOException {
        byte[] b = new byte[4];
        file.seek(pos);
        file.readFully(b);
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    private static long readLongLE(RandomAccessFile file, long pos) throws IOException {
        byte[] b = new byte[8];
        file.seek(pos);
        file.readFully(b);
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).getLong();
    }
}
