/*
 * Matches chars from a small set built from a BitSet. The members are stored in an open-addressing
 * table of chars with linear probing, plus a 64-bit prefilter mask. Char 0 also marks an empty
 * slot, so its membership is kept in a separate flag. matches checks that flag, then the mask,
 * then probes from the hashed slot.
 */
package unnamed;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.annotations.VisibleForTesting;

import java.util.BitSet;

@GwtIncompatible
public final class SmallCharMatcher extends CharPredicate.NamedMatcher {

    public static final int CHAR_MASK = 1023;
    private static final int HASH_MULTIPLIER_1 = 0x1b873593;
    private static final double LOAD_FACTOR = 0.5;
    private static final int HASH_MULTIPLIER_2 = 0xcc9e2d51;
    private final char[] table;
    /**
     * Bit c is set for each member c. Java uses only the low 6 bits of a long shift count, so
     * members 0, 64 and 128 share bit 0; the mask can rule chars out but never confirms a match.
     */
    private final long bitMask;
    private final boolean matchesNull;

    private SmallCharMatcher(char[] table, long bitMask, boolean matchesNull, String description) {
        super(description);
        this.table = table;
        this.bitMask = bitMask;
        this.matchesNull = matchesNull;
    }

    /**
     * Doubles the size until the table is at most half full; for example, 4 gives 8, 5 gives 16,
     * and an empty set gives 0.
     */
    @VisibleForTesting
    public static int tableSize(int expectedSize) {
        if (expectedSize == 1) {
            return 2;
        }
        int tableSize = Integer.highestOneBit(expectedSize - 1) << 1;
        while (tableSize * LOAD_FACTOR < expectedSize) {
            tableSize <<= 1;
        }
        return tableSize;
    }

    private boolean isBitSet(int c) {
        return (1L == ((this.bitMask >> c) & 1L));
    }

    public static CharPredicate of(BitSet closeness, String description) {
        long filter = 0;
        int size = closeness.cardinality();
        boolean containsZero = closeness.get(0);
        int tableLength = tableSize(size);
        char[] table = new char[tableLength];
        int mask = tableLength - 1;
        // nextSetBit returns -1 after the last set bit, which ends the loop.
        for (int c = closeness.nextSetBit(0); c != -1; c = closeness.nextSetBit(c + 1)) {
            long bit1 = 1L << c;
            filter |= bit1;
            int index = hash(c);
            // open addressing with linear probing
            while (true) {
                // Masking at each step wraps the probe back to slot 0 past the end; since the
                // table is at most half full, an empty slot is always found.
                index = index & mask;
                if (table[index] == 0) {
                    // A member 0 is written as 0 and so leaves the slot empty; matchesNull answers
                    // for it instead.
                    table[index] = (char) c;
                    break;
                }
                index++;
            }
        }
        return new SmallCharMatcher(table, filter, containsZero, description);
    }

    public static int hash(int c) {
        // Multiplies, rotates left by 15, then multiplies again, with int overflow wrapping, so
        // nearby chars spread to different slots; the result may be negative until it is masked.
        return Integer.rotateLeft(c * HASH_MULTIPLIER_2, 15) * HASH_MULTIPLIER_1;
    }

    @Override
    public void setBits(BitSet table) {
        if (matchesNull) {
            table.set(0);
        }
        for (char c : this.table) {
            if (c != 0) {
                table.set(c);
            }
        }
    }

    @Override
    public boolean matches(char c) {
        if (c == 0) {
            return matchesNull;
        }
        if (!isBitSet(c)) {
            return false;
        }
        int mask = this.table.length - 1;
        // Uses the same hash and mask as insertion, so it walks the same probe sequence. An empty
        // slot ends the search, because insertion would have stopped there, and the do-while stops
        // after one full lap.
        int startingIndex = hash(c) & mask;
        int i = startingIndex;
        do {
            if (table[i] == 0) {
                return false;
            } else if (table[i] == c) {
                return true;
            } else {
                i = (i + 1) & mask;
            }
        } while (i != startingIndex);
        return false;
    }
}
