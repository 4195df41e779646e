/*
 * Gathers shared constants as fields of one interface and its nested interfaces, which are
 * implicitly public and static, so code reads them as Constants.Group.NAME or inherits the
 * top-level ones by implementing Constants. The String values come from StringDecoder.decode and
 * are computed when their enclosing interface is first initialized. The int codes are compile-time
 * constants that the compiler copies into every class using them, so changing one needs those
 * classes recompiled. The int groups overlap heavily: the same number appears under many group
 * names, and a bare number does not show which group it came from.
 */
package unnamed;

import java.io.File;

/**
 * Fields declared here are implicitly public static final. Reading separatorMarker, defaultName or
 * fileSeparator initializes this interface and runs both decode calls, while reading a field of a
 * nested interface initializes only that nested interface.
 */
public interface Constants {
    /**
     * Not a compile-time constant because its initializer is a method call, so it cannot be a
     * switch case label. If decode throws here, initialization fails with
     * ExceptionInInitializerError and later accesses fail with NoClassDefFoundError.
     */
    String separatorMarker = StringDecoder.decode(
        ""
    );
    String defaultName = StringDecoder.decode(
        ""
    );
    /**
     * Taken from the running JVM, so it is "/" on Unix-like systems and "\\" on Windows.
     */
    String fileSeparator = File.separator;

    /**
     * Like every decoded-string group, its decode calls run in declaration order the first time
     * any of its fields is read.
     */
    interface PathDefaults {
        String STRING_1 = StringDecoder.decode(
            ""
        );
        String STRING_2 = StringDecoder.decode(
            ""
        );
    }

    /**
     * Codes 1 to 3 with no gaps, declared out of numeric order, so declaration order is not value
     * order.
     */
    interface SmallModes {
        int CODE_2 = 2;
        int CODE_1 = 1;
        int CODE_3 = 3;
    }

    /**
     * Values 1 to 6 plus 9, so 7 and 8 have no name here; a loop over 1..9 would meet two unnamed
     * numbers.
     */
    interface ModeSet {
        int CODE_4 = 4;
        int CODE_9 = 9;
        int CODE_2 = 2;
        int CODE_5 = 5;
        int CODE_6 = 6;
        int CODE_1 = 1;
        int CODE_3 = 3;
    }

    /**
     * Values 1 to 4, 8, 9 and 12. The largest code, 12, is not the number of codes, which is
     * seven.
     */
    interface LargeModes {
        int CODE_4 = 4;
        int CODE_12 = 12;
        int CODE_2 = 2;
        int CODE_8 = 8;
        int CODE_9 = 9;
        int CODE_1 = 1;
        int CODE_3 = 3;
    }

    /**
     * Shares 1 to 6 with ModeSet but has 12 where ModeSet has 9, so only 9 or 12 tells the two
     * groups apart.
     */
    interface ModeSetB {
        int CODE_4 = 4;
        int CODE_12 = 12;
        int CODE_2 = 2;
        int CODE_5 = 5;
        int CODE_6 = 6;
        int CODE_1 = 1;
        int CODE_3 = 3;
    }

    /**
     * Values 1 to 4 and 8 to 10.
     */
    interface ModeSetC {
        int CODE_4 = 4;
        int CODE_8 = 8;
        int CODE_2 = 2;
        int CODE_9 = 9;
        int CODE_10 = 10;
        int CODE_1 = 1;
        int CODE_3 = 3;
    }

    /**
     * Values 1, 2 and 4, each a distinct power of two; 3 has no name in this group.
     */
    interface ShortModes {
        int CODE_2 = 2;
        int CODE_1 = 1;
        int CODE_4 = 4;
    }

    /**
     * Same values as LargeModes except that 3 is absent.
     */
    interface ModeSetD {
        int CODE_8 = 8;
        int CODE_2 = 2;
        int CODE_9 = 9;
        int CODE_12 = 12;
        int CODE_1 = 1;
        int CODE_4 = 4;
    }

    /**
     * CODE_M1 is the only negative value in this file. Being deprecated, its uses draw compiler
     * warnings, but its value is still inlined wherever it is used.
     */
    interface DeprecatedModes {
        int CODE_2 = 2;
        @Deprecated
        int CODE_M1 = -1;
        int CODE_1 = 1;
        int CODE_5 = 5;
    }

    /**
     * Same values as ModeSetD plus 5.
     */
    interface ModeSetE {
        int CODE_5 = 5;
        int CODE_12 = 12;
        int CODE_2 = 2;
        int CODE_8 = 8;
        int CODE_9 = 9;
        int CODE_1 = 1;
        int CODE_4 = 4;
    }

    /**
     * Three sparse values: 1, 6 and 8.
     */
    interface TypeCodes {
        int CODE_6 = 6;
        int CODE_1 = 1;
        int CODE_8 = 8;
    }

    /**
     * Holds the same three values as ShortModes, so a code from one group compares equal with ==
     * to the matching code of the other.
     */
    interface ShortCodes {
        int CODE_2 = 2;
        int CODE_1 = 1;
        int CODE_4 = 4;
    }

    /**
     * Covers 1 to 7 with no gaps, so the check 1 <= v && v <= 7 matches exactly this group's
     * values.
     */
    interface ModeSetF {
        int CODE_4 = 4;
        int CODE_7 = 7;
        int CODE_2 = 2;
        int CODE_5 = 5;
        int CODE_6 = 6;
        int CODE_1 = 1;
        int CODE_3 = 3;
    }

    /**
     * Computed at run time, so comparing input against these strings needs equals, since == on a
     * computed String compares identity.
     */
    interface NameStrings {
        String STRING_1 = StringDecoder.decode(
            ""
        );
        String STRING_2 = StringDecoder.decode(
            ""
        );
        String STRING_3 = StringDecoder.decode(
            ""
        );
        String STRING_4 = StringDecoder.decode(
            ""
        );
    }

    /**
     * Decoded on first access, like the other string groups, so a decode failure here surfaces
     * when one of these fields is first read.
     */
    interface KeyStrings {
        String STRING_1 = StringDecoder.decode(
            ""
        );
        String STRING_2 = StringDecoder.decode(
            ""
        );
        String STRING_3 = StringDecoder.decode(
            ""
        );
    }

    /**
     * ModeSetG, ModeSetH, ModeSetI, ModeSetJ and ModeSetL each hold exactly 1 to 4, but they are
     * separate declarations, so changing a value in one leaves the others unchanged.
     */
    interface ModeSetG {
        int CODE_4 = 4;
        int CODE_2 = 2;
        int CODE_1 = 1;
        int CODE_3 = 3;
    }

    /**
     * The only group containing 0.
     */
    interface FlagValues {
        int CODE_1 = 1;
        int CODE_0 = 0;
    }

    /**
     * SingleFlag and SingleFlagB each hold only the value 1.
     */
    interface SingleFlag {
        int CODE_1 = 1;
    }

    interface SingleFlagB {
        int CODE_1 = 1;
    }

    interface ModeSetH {
        int CODE_4 = 4;
        int CODE_2 = 2;
        int CODE_1 = 1;
        int CODE_3 = 3;
    }

    interface ModeSetI {
        int CODE_4 = 4;
        int CODE_2 = 2;
        int CODE_1 = 1;
        int CODE_3 = 3;
    }

    interface ModeSetJ {
        int CODE_4 = 4;
        int CODE_2 = 2;
        int CODE_1 = 1;
        int CODE_3 = 3;
    }

    /**
     * ModeSetK, ModeSetN, ModeSetO and ModeSetP each hold exactly 1 to 6.
     */
    interface ModeSetK {
        int CODE_4 = 4;
        int CODE_2 = 2;
        int CODE_5 = 5;
        int CODE_6 = 6;
        int CODE_1 = 1;
        int CODE_3 = 3;
    }

    interface ModeSetL {
        int CODE_4 = 4;
        int CODE_2 = 2;
        int CODE_1 = 1;
        int CODE_3 = 3;
    }

    /**
     * Ten codes spanning 1 to 11 with 8 missing.
     */
    interface ExtendedModes {
        int CODE_4 = 4;
        int CODE_7 = 7;
        int CODE_2 = 2;
        int CODE_5 = 5;
        int CODE_11 = 11;
        int CODE_6 = 6;
        int CODE_1 = 1;
        int CODE_9 = 9;
        int CODE_3 = 3;
        int CODE_10 = 10;
    }

    /**
     * Same values as SmallModes and ModeSetQ: 1 to 3.
     */
    interface LevelCodes {
        int CODE_2 = 2;
        int CODE_1 = 1;
        int CODE_3 = 3;
    }

    /**
     * Covers 1 to 7 with no gaps, the same values as ModeSetF.
     */
    interface ModeSetM {
        int CODE_4 = 4;
        int CODE_6 = 6;
        int CODE_2 = 2;
        int CODE_5 = 5;
        int CODE_7 = 7;
        int CODE_1 = 1;
        int CODE_3 = 3;
    }

    interface ModeSetN {
        int CODE_4 = 4;
        int CODE_2 = 2;
        int CODE_5 = 5;
        int CODE_6 = 6;
        int CODE_1 = 1;
        int CODE_3 = 3;
    }

    interface ModeSetO {
        int CODE_4 = 4;
        int CODE_2 = 2;
        int CODE_5 = 5;
        int CODE_6 = 6;
        int CODE_1 = 1;
        int CODE_3 = 3;
    }

    interface ModeSetP {
        int CODE_4 = 4;
        int CODE_2 = 2;
        int CODE_5 = 5;
        int CODE_6 = 6;
        int CODE_1 = 1;
        int CODE_3 = 3;
    }

    interface ModeSetQ {
        int CODE_2 = 2;
        int CODE_1 = 1;
        int CODE_3 = 3;
    }

    /**
     * Only 1 and 2.
     */
    interface BinaryFlags {
        int CODE_2 = 2;
        int CODE_1 = 1;
    }

    /**
     * Covers 1 to 5 with no gaps.
     */
    interface ModeSetR {
        int CODE_4 = 4;
        int CODE_2 = 2;
        int CODE_5 = 5;
        int CODE_1 = 1;
        int CODE_3 = 3;
    }

    /**
     * Values 1 to 11, with 5 named twice. The deprecated CODE_3, CODE_5 and CODE_7 still hold
     * their numbers, so a new name given one of those numbers would compare equal to the old one.
     */
    interface DeprecatedCodes {
        int CODE_10 = 10;
        int CODE_4 = 4;
        int CODE_11 = 11;
        int CODE_6 = 6;
        int CODE_2 = 2;
        @Deprecated
        int CODE_5 = 5;
        int CODE_9 = 9;
        /**
         * Equal to the deprecated CODE_5, so a switch cannot use both as case labels, and a value
         * of 5 cannot show which name produced it.
         */
        int CODE_5_ALT = 5;
        int CODE_1 = 1;
        @Deprecated
        int CODE_7 = 7;
        @Deprecated
        int CODE_3 = 3;
        int CODE_8 = 8;
    }

    /**
     * Fourteen codes covering 2 to 15 with no gaps and no 1. The deprecated 7 and 9 still occupy
     * their numbers.
     */
    interface IndexedCodes {
        int CODE_14 = 14;
        int CODE_15 = 15;
        int CODE_12 = 12;
        int CODE_4 = 4;
        int CODE_13 = 13;
        @Deprecated
        int CODE_7 = 7;
        int CODE_3 = 3;
        int CODE_5 = 5;
        int CODE_11 = 11;
        int CODE_6 = 6;
        int CODE_2 = 2;
        int CODE_8 = 8;
        @Deprecated
        int CODE_9 = 9;
        int CODE_10 = 10;
    }

    /**
     * Eighteen sparse codes between 1 and 27; 3, 9 to 11, 13, 14, 18, 19 and 24 are unassigned.
     */
    interface ExtendedCodes {
        int CODE_20 = 20;
        int CODE_21 = 21;
        int CODE_16 = 16;
        int CODE_5 = 5;
        int CODE_17 = 17;
        int CODE_22 = 22;
        int CODE_23 = 23;
        int CODE_2 = 2;
        int CODE_25 = 25;
        int CODE_27 = 27;
        int CODE_6 = 6;
        int CODE_26 = 26;
        int CODE_15 = 15;
        int CODE_7 = 7;
        int CODE_1 = 1;
        int CODE_8 = 8;
        int CODE_4 = 4;
        int CODE_12 = 12;
    }

    /**
     * Holds int codes, not strings: 3, 5 to 13, 22 and 23.
     */
    interface PathStrings {
        int CODE_13 = 13;
        int CODE_7 = 7;
        int CODE_23 = 23;
        int CODE_9 = 9;
        int CODE_5 = 5;
        int CODE_8 = 8;
        int CODE_12 = 12;
        int CODE_22 = 22;
        int CODE_3 = 3;
        int CODE_10 = 10;
        int CODE_6 = 6;
        int CODE_11 = 11;
    }

    /**
     * Thirty-six strings decoded one after another the first time any of them is read, so the cost
     * of all 36 calls, and any decode failure, falls on that first access.
     */
    interface PathNames {
        String STRING_1 = StringDecoder.decode(
            ""
        );
        String STRING_2 = StringDecoder.decode(
            ""
        );
        @Deprecated
        String STRING_3 = StringDecoder.decode(
            ""
        );
        String STRING_4 = StringDecoder.decode(
            ""
        );
        String STRING_5 = StringDecoder.decode(
            ""
        );
        String STRING_6 = StringDecoder.decode(
            ""
        );
        String STRING_7 = StringDecoder.decode(
            ""
        );
        String STRING_8 = StringDecoder.decode(
            ""
        );
        String STRING_9 = StringDecoder.decode(
            ""
        );
        String STRING_10 = StringDecoder.decode(
            ""
        );
        String STRING_11 = StringDecoder.decode(
            ""
        );
        String STRING_12 = StringDecoder.decode(
            ""
        );
        String STRING_13 = StringDecoder.decode(
            ""
        );
        String STRING_14 = StringDecoder.decode(
            ""
        );
        String STRING_15 = StringDecoder.decode(
            ""
        );
        String STRING_16 = StringDecoder.decode(
            ""
        );
        String STRING_17 = StringDecoder.decode(
            ""
        );
        String STRING_18 = StringDecoder.decode(
            ""
        );
        String STRING_19 = StringDecoder.decode(
            ""
        );
        String STRING_20 = StringDecoder.decode(
            ""
        );
        String STRING_21 = StringDecoder.decode(
            ""
        );
        String STRING_22 = StringDecoder.decode(
            ""
        );
        String STRING_23 = StringDecoder.decode(
            ""
        );
        String STRING_24 = StringDecoder.decode(
            ""
        );
        String STRING_25 = StringDecoder.decode(
            ""
        );
        String STRING_26 = StringDecoder.decode(
            ""
        );
        String STRING_27 = StringDecoder.decode(
            ""
        );
        String STRING_28 = StringDecoder.decode(
            ""
        );
        String STRING_29 = StringDecoder.decode(
            ""
        );
        String STRING_30 = StringDecoder.decode(
            ""
        );
        String STRING_31 = StringDecoder.decode(
            ""
        );
        String STRING_32 = StringDecoder.decode(
            ""
        );
        String STRING_33 = StringDecoder.decode(
            ""
        );
        String STRING_34 = StringDecoder.decode(
            ""
        );
        String STRING_35 = StringDecoder.decode(
            ""
        );
        String STRING_36 = StringDecoder.decode(
            ""
        );
    }

    /**
     * Two decoded strings, initialized together on first access.
     */
    interface StringKeys {
        String STRING_1 = StringDecoder.decode(
            ""
        );
        String STRING_2 = StringDecoder.decode(
            ""
        );
    }

    /**
     * Two decoded strings, initialized together on first access.
     */
    interface ResourceNames {
        String STRING_1 = StringDecoder.decode(
            ""
        );
        String STRING_2 = StringDecoder.decode(
            ""
        );
    }

    /**
     * Eighteen decoded strings computed in declaration order when this group is first read.
     */
    interface ExtendedNames {
        String STRING_1 = StringDecoder.decode(
            ""
        );
        String STRING_2 = StringDecoder.decode(
            ""
        );
        String STRING_3 = StringDecoder.decode(
            ""
        );
        String STRING_4 = StringDecoder.decode(
            ""
        );
        String STRING_5 = StringDecoder.decode(
            ""
        );
        String STRING_6 = StringDecoder.decode(
            ""
        );
        String STRING_7 = StringDecoder.decode(
            ""
        );
        String STRING_8 = StringDecoder.decode(
            ""
        );
        String STRING_9 = StringDecoder.decode(
            ""
        );
        String STRING_10 = StringDecoder.decode(
            ""
        );
        String STRING_11 = StringDecoder.decode(
            ""
        );
        String STRING_12 = StringDecoder.decode(
            ""
        );
        String STRING_13 = StringDecoder.decode(
            ""
        );
        String STRING_14 = StringDecoder.decode(
            ""
        );
        String STRING_15 = StringDecoder.decode(
            ""
        );
        String STRING_16 = StringDecoder.decode(
            ""
        );
        String STRING_17 = StringDecoder.decode(
            ""
        );
        String STRING_18 = StringDecoder.decode(
            ""
        );
    }
}
