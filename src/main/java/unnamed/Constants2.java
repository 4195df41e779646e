/*
 * Groups fixed integer codes into three nested interfaces: token codes, modifier flags and a state
 * code. Code that implements or names one of these interfaces can use its constants without
 * qualification. Some token names share a value, so comparisons by value cannot tell those names
 * apart.
 */
package unnamed;

public class Constants2 {

    public interface TokenCodes {
        int CODE_108 = 108;
        int CODE_109 = 109;
        int CODE_148 = 148;
        int CODE_149 = 149;
        int CODE_150 = 150;
        int CODE_151 = 151;
        int CODE_152 = 152;
        int CODE_153 = 153;
        int CODE_154 = 154;
        int CODE_166 = 166;

        int CODE_167 = 167;
        int CODE_107 = 107;
        int CODE_213 = 213;
        int CODE_31 = 31;
        int CODE_197 = 197;
        int CODE_214 = 214;

        int CODE_194 = 194;
        int CODE_195 = 195;
        int CODE_196 = 196;

        int CODE_215 = 215;
        int CODE_216 = 216;
        int CODE_217 = 217;

        int CODE_1 = 1;
        int CODE_11 = 11;

        int CODE_352 = 352;
        /**
         * CODE_385_A and CODE_385_B are both 385, so a switch on this value cannot list both as
         * separate case labels.
         */
        int CODE_385_A = 385;
        int CODE_385_B = 385;

        int CODE_357_A = 357;
        int CODE_357_B = 357;

        int CODE_346_B = 346;
        int CODE_346_C = 346;
        int CODE_347_B = 347;

        int CODE_344_A = 344;
        int CODE_344_B = 344;
        int CODE_344_C = 344;

        int CODE_345 = 345;
        int CODE_346 = 346;
        int CODE_347 = 347;

        int CODE_351 = 351;
        int CODE_353 = 353;
        int CODE_354 = 354;

        int CODE_464 = 464;
    }

    public interface ModifierFlags {
        /**
         * Each flag is a distinct power of two, so flags can be combined with bitwise OR and
         * tested with AND; for example FLAG_ONE | FLAG_FOUR is 5, and 5 & FLAG_TWO is 0.
         */
        public static final int FLAG_ONE = 1;
        public static final int FLAG_TWO = 2;
        public static final int FLAG_FOUR = 4;
    }

    public interface StateCodes {
        public static final int STATE_ONE = 1;
    }

}
