/*
 * Plays LaunchFlow's consent step with a flow that always asks, shows the real ProtocolDialog and
 * writes each answer it reports into results. One test agrees and then starts again, to show that
 * stored consent skips the dialog but still reports true. The other test disagrees and expects no
 * consent to be stored.
 */
package com.wp.host.module.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.wp.host.R;
import com.wp.host.module.launch.protocolstyle.ProtocolDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.LaunchFlow;
import unnamed.ProtocolCallback;

/** The consent question as LaunchActivity asks it: the dialog of ProtocolDialog.createDialog. */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {
    /**
     * Shared by every flow made in one test, in the order of the onProtocolResult calls. JUnit
     * gives each test a new instance, so the list starts empty.
     */
    private final List<Boolean> results = new ArrayList<>();

    private LaunchFlow flow(Activity activity) {
        return new LaunchFlow() {
            @Override
            public boolean shouldShowProtocol() {
                // This always answers true, so when no dialog shows on the second start, the skip
                // was LaunchFlow's own decision.
                return true;
            }

            @Override
            public void showProtocol(ProtocolCallback callback) {
                ProtocolDialog dialog = ProtocolDialog.createDialog(activity);
                dialog.setListener(new ProtocolDialog.ProtocolListener() {
                    @Override
                    public void onAgree() {
                        // Hands the button's answer back to LaunchFlow, which the tests expect to
                        // store consent on agree and then call onProtocolResult.
                        callback.onResult(true);
                    }

                    @Override
                    public void onDisagree() {
                        callback.onResult(false);
                    }
                });
                dialog.show();
            }

            @Override
            public void onProtocolResult(boolean agreed) {
                results.add(agreed);
            }

            @Override
            public void loadAd() {
            }
        };
    }

    private static Dialog shownDialog() {
        // Runs anything posted to the main thread, in case the dialog is shown from there.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless a dialog exists and is still on screen.
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    @Test
    public void agreeRecordsConsentAndGoesOn() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        flow(activity).start(activity);
        Dialog dialog = shownDialog();
        dialog.findViewById(R.id.agree).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of(true), results);
        assertTrue(LaunchFlow.hasConsent());

        // next start: consent stands, no question
        ShadowDialog.reset();
        flow(activity).start(activity);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(List.of(true, true), results);
    }

    @Test
    public void disagreeRecordsNothing() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        flow(activity).start(activity);
        shownDialog().findViewById(R.id.disagree).performClick();
        assertEquals(List.of(false), results);
        assertFalse(LaunchFlow.hasConsent());
    }
}
