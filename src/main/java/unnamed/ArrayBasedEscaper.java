/*
 * Escaper that replaces characters from a table indexed by character value and treats a range of
 * code points as safe, passing any other code point to the subclass's escapeSlow(int).
 * escape(String) and nextEscapeIndex check each char against the table and a char-sized copy of
 * the safe range. On the first char that needs work they hand off to UnicodeEscaper's slow path,
 * which then calls escape(int) for each code point.
 */
package unnamed;

import com.google.common.base.Preconditions;

import com.google.common.escape.UnicodeEscaper;
import com.google.common.escape.CharEscaperBuilder;

import com.google.common.annotations.Beta;
import com.google.common.annotations.GwtCompatible;

import java.util.Map;

@Beta
@GwtCompatible
public abstract class ArrayBasedEscaper extends UnicodeEscaper {

    private final char[][] replacements;

    private final int replacementsLength;

    private final int safeMin;

    private final int safeMax;

    private final char safeMinChar;

    private final char safeMaxChar;

    public ArrayBasedEscaper(Map<Character, String> replacementMap, int safeMin, int safeMax,
                             String unsafeReplacement) {
        this(builderOf(replacementMap), safeMin, safeMax, unsafeReplacement);
    }

    private static CharEscaperBuilder builderOf(Map<Character, String> replacementMap) {
        CharEscaperBuilder builder = new CharEscaperBuilder();
        for (Map.Entry<Character, String> entry : replacementMap.entrySet()) {
            builder.addEscape(entry.getKey(), entry.getValue());
        }
        return builder;
    }

    public ArrayBasedEscaper(
            CharEscaperBuilder escaperBuilder, int safeMin, int safeMax, String unsafeReplacement) {
        Preconditions.checkNotNull(escaperBuilder);
        this.replacements = escaperBuilder.toArray();
        this.replacementsLength = replacements.length;
        // An inverted range becomes empty: with safeMin 100 and safeMax 50, no code point
        // satisfies MAX_VALUE <= cp <= -1, so every unlisted code point goes to escapeSlow.
        if (safeMax < safeMin) {

            safeMax = -1;
            safeMin = Integer.MAX_VALUE;
        }
        this.safeMin = safeMin;
        this.safeMax = safeMax;

        // The char bounds stop below the surrogates, so surrogate chars always leave the fast path
        // and are combined into code points there; with safeMin 0x20 and safeMax 0x10FFFF, chars
        // 0x20 to 0xD7FF pass. When safeMin is already at or above 0xD800, a min of 0xFFFF above a
        // max of 0 makes every char fail.
        if (safeMin >= Character.MIN_SURROGATE) {
            this.safeMinChar = (char) Character.MAX_VALUE;
            this.safeMaxChar = (char) Character.MIN_VALUE;
        } else {
            this.safeMinChar = (char) safeMin;
            this.safeMaxChar = (char) Math.min(safeMax, Character.MIN_SURROGATE - 1);
        }
    }

    @Override
    public final String escape(String s) {
        Preconditions.checkNotNull(s);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c < replacementsLength && replacements[c] != null)
                    || c > safeMaxChar
                    || c < safeMinChar) {
                return escapeSlow(s, i);
            }
        }
        return s;
    }

    @Override
    public final int nextEscapeIndex(CharSequence csq, int start, int end) {
        int i = start;
        for (; i < end; i++) {
            char c = csq.charAt(i);
            if ((c < replacementsLength && replacements[c] != null)
                    || c > safeMaxChar
                    || c < safeMinChar) {
                break;
            }
        }
        return i;
    }

    @Override
    public final char[] escape(int cp) {

        // The table takes precedence over the range: a code point inside the safe range that has a
        // replacement is still replaced.
        if (cp < replacementsLength) {
            char[] chars = replacements[cp];
            if (chars != null) {
                return chars;
            }
        }

        // null tells the caller to keep the code point unchanged.
        if (cp >= safeMin && cp <= safeMax) {
            return null;
        }
        return escapeSlow(cp);
    }

    public abstract char[] escapeSlow(int cp);
}
