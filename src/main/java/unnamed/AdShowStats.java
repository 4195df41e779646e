/*
 * Wraps one loader and reads its position id and eCPM on demand, while a set of setters records
 * two flags, the session id and the scene. Several setters are aliases: setSuccess and setCanSave
 * both write the removed flag, setVerified and setMediaSuccess both write the matched flag, and
 * report only stores the session id.
 */
package unnamed;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;

/** The statistics of one ad's show: whether its show was registered and matched, the session and scene. */
public class AdShowStats {
    private final AdLoader loader;
    private boolean tagRemoved;
    private boolean tagMatched;
    private String sessionId;
    private String scene;

    public AdShowStats(AdLoader loader) {
        this.loader = loader;
    }

    public String getPositionId() {
        return loader.getPositionId();
    }

    public double getPrice() {
        return loader.getEcpm();
    }

    /**
     * Returns the loader's position id, the same value that getPositionId gives.
     */
    public String getMediaKey() {
        return loader.getPositionId();
    }

    public void setTagRemoved(boolean removed) {
        tagRemoved = removed;
    }

    public void setSuccess(boolean success) {
        setTagRemoved(success);
    }

    public void setCanSave(boolean canSave) {
        setTagRemoved(canSave);
    }

    public void setTagMatched(boolean matched) {
        tagMatched = matched;
    }

    public void setVerified(boolean verified) {
        setTagMatched(verified);
    }

    public void setMediaSuccess(boolean success) {
        setTagMatched(success);
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void report(String sessionId) {
        setSessionId(sessionId);
    }

    public void setCurrentScene(String scene) {
        this.scene = scene;
    }
}
