/*
 * A holder class that can't be instantiated, because its constructor is private.
 */
package unnamed;

/** What a Java callback handed to a Kotlin function returns: nothing (null). */
public final class KotlinUnit {
    private KotlinUnit() {
    }
}
