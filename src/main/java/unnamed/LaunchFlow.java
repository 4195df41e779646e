/*
 * Subclasses decide whether to ask, show the question, load the ad and act on the result. start
 * chooses between asking and proceed, and stores consent in ConfigStore under KEY_CONSENT so that
 * later starts skip the question.
 */
package unnamed;

import android.app.Activity;

/**
 * The launcher page's start: asks for consent to the user agreement and privacy policy when
 * the page decides to ask and the user has not agreed before. The answer goes on to
 * onProtocolResult (Agree also records the consent). Without a question the consent stands and
 * the flow goes on at once (proceed): onProtocolResult(true).
 */
public abstract class LaunchFlow {
    public static final String KEY_CONSENT = "launch_protocol_agreed";

    public abstract boolean shouldShowProtocol();

    public abstract void showProtocol(ProtocolCallback callback);

    public abstract void onProtocolResult(boolean agreed);

    public abstract void loadAd();

    public static boolean hasConsent() {
        return ConfigStore.getBoolean(KEY_CONSENT, false);
    }

    public void start(Activity activity) {
        // Once consent is stored, the question is never shown again, whatever shouldShowProtocol
        // says; on the asking path this class does not call loadAd.
        if (!hasConsent() && shouldShowProtocol()) {
            showProtocol(agreed -> {
                if (agreed) {
                    ConfigStore.putBoolean(KEY_CONSENT, true);
                }
                onProtocolResult(agreed);
            });
        } else {
            proceed();
        }
    }

    /** Goes on without asking: loads the page's ad, then continues. */
    public void proceed() {
        loadAd();
        proceedDirectly();
    }

    /** Continues straight away. */
    public void proceedDirectly() {
        onProtocolResult(true);
    }
}
