/*
 * Makes a random UUID with its dashes removed, giving 32 hexadecimal characters.
 */
package unnamed;

import java.util.UUID;

/** Ids of bid requests and their impressions. */
public final class IdGenerator {
    private IdGenerator() {
    }

    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
