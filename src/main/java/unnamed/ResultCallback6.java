/*
 * Receives ad candidates in a map keyed by integer.
 */
package unnamed;

import java.util.HashMap;

public interface ResultCallback6 {
    void onResult(HashMap<Integer, AdCandidate> adCandidateHashMap);
}
