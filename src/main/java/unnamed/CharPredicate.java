/*
 * Extends Guava's CharMatcher so a matcher can also set bits for the chars it matches.
 * NamedMatcher fixes what toString returns to the text it was given.
 */
package unnamed;

import com.google.common.base.CharMatcher;

import java.util.BitSet;

/** A Guava CharMatcher that can write the chars it matches into a bit set. */
public abstract class CharPredicate extends CharMatcher {

    /**
     * The subclass sets the bit for each char it matches in the given set.
     */
    public abstract void setBits(BitSet table);

    /** A matcher that shows itself by the description it was given. */
    public abstract static class NamedMatcher extends CharPredicate {
        private final String description;

        public NamedMatcher(String description) {
            this.description = description;
        }

        @Override
        public String toString() {
            return description;
        }
    }
}
