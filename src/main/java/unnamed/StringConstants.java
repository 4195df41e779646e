/*
 * Declares thirty-five shared String constants, each set from one StringDecoder.decode call.
 * Interface fields are implicitly public static final, so any class can read them directly or by
 * implementing the interface. They are not compile-time constants, so every decode runs once, in
 * declaration order, when the interface is first initialized.
 */
package unnamed;

public interface StringConstants {
    /**
     * The values are computed at run time rather than inlined, so a change in decode output
     * reaches readers without recompiling them.
     */
    String textConstant01 = StringDecoder.decode("");
    String textConstant02 = StringDecoder.decode("");
    
    String textConstant03 = StringDecoder.decode("");
    String textConstant04 = StringDecoder.decode("");
    String textConstant05 = StringDecoder.decode("");
    String textConstant06 = StringDecoder.decode("");
    String textConstant07 = StringDecoder.decode("");
    String textConstant08 = StringDecoder.decode("");
    String textConstant09 = StringDecoder.decode("");
    String textConstant10 = StringDecoder.decode("");
    String textConstant11 = StringDecoder.decode("");
    String textConstant12 = StringDecoder.decode("");
    String textConstant13 = StringDecoder.decode("");
    String textConstant14 = StringDecoder.decode("");
    String textConstant15 = StringDecoder.decode("");
    String textConstant16 = StringDecoder.decode("");
    String textConstant17 = StringDecoder.decode("");
    String textConstant18 = StringDecoder.decode("");
    String textConstant19 = StringDecoder.decode("");
    String textConstant20 = StringDecoder.decode("");
    String textConstant21 = StringDecoder.decode("");
    String textConstant22 = StringDecoder.decode("");
    String textConstant23 = StringDecoder.decode("");

    String textConstant24 = StringDecoder.decode("");
    String textConstant25 = StringDecoder.decode("");

    String textConstant26 = StringDecoder.decode("");
    String textConstant27 = StringDecoder.decode("");
    String textConstant28 = StringDecoder.decode("");
    String textConstant29 = StringDecoder.decode("");

    String textConstant30 = StringDecoder.decode("");
    String textConstant31 = StringDecoder.decode("");

    String textConstant32 = StringDecoder.decode("");
    String textConstant33 = StringDecoder.decode("");
    String textConstant34 = StringDecoder.decode("");
    String textConstant35 = StringDecoder.decode("");
}
