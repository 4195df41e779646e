/*
 * Helpers shared by the AI page tests: startService starts an AiCreationServer and stores its URL
 * under the key AIViewModel reads, so pages opened afterwards talk to it. latestToast and await
 * both idle the main looper first, since toasts and network replies reach the UI only through
 * posted work. The class is final with a private constructor and is used only through its static
 * methods.
 */
package com.quavetix.wallpaper.ai;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.wk.ai.model.AIViewModel;

import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import aiservice.AiCreationServer;
import unnamed.SpHelper;

/** The AI creation service stand-in at the address the app's setting gives, and waiting helpers. */
final class AiTestSupport {
    private AiTestSupport() {
    }

    static AiCreationServer startService(Context context) throws Exception {
        // Port 0 lets the server pick any free port; storing the URL it reports is why the tests
        // call this in setUp, before any page opens.
        AiCreationServer server = AiCreationServer.start(0);
        SpHelper.putString(AIViewModel.SERVICE_URL_KEY, server.getUrl());
        return server;
    }

    /** The text of the latest toast (ToastUtils shows its text in a view of its own). */
    static String latestToast() {
        // Idling first lets toasts posted to the main looper be shown before the latest one is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // Text set through the toast's own text is returned directly; only when it is null and the
        // toast has a custom view is that view searched, and with neither the result is null.
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null || toast.getView() == null) {
            return text;
        }
        return findText(toast.getView());
    }

    /**
     * Depth-first over the view tree: the first TextView in child order wins, and a subtree with
     * no TextView yields null so the search goes on to the next child.
     */
    private static String findText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = findText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 tries with a 10 ms sleep, so about ten seconds plus looper time before the
        // AssertionError.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met in time");
    }
}
