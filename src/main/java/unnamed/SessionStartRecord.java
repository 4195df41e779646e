/*
 * Holds a timestamp and makes Object.clone public, returning a field-by-field copy typed as
 * Object.
 */
package unnamed;

/**
 * The start of one page session: when it began.
 */
public class SessionStartRecord implements Cloneable {
    public long timestamp;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Because the class implements Cloneable, super.clone cannot throw here; the catch
            // exists only to satisfy the checked exception.
            throw new AssertionError(e);
        }
    }
}
