/*
 * Two string constants, each computed by StringDecoder.decode when the interface is initialized.
 */
package unnamed;

public interface Constants3 {
    String CONSTANT_ONE = StringDecoder.decode("");
    String CONSTANT_TWO = StringDecoder.decode("");
}
