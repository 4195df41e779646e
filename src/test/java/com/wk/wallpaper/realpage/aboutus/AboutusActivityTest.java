/*
 * Opens the about page from its entry on the main screen and checks its title and rows. The
 * agreement, privacy and feedback rows must each log one navigator error and start nothing, the
 * share row must start nothing, and back must finish the page.
 */
package com.wk.wallpaper.realpage.aboutus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.wk.wallpaper.R;
import com.wk.wallpaper.realpage.household.MainEntries;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AboutusActivityTest {

    @Test
    public void aboutShowsTheAppAndItsRowsEndAtHiddenAddresses() throws Exception {
        AboutusActivity page = MainEntries.open("AboutusActivity");
        assertEquals(page.getString(R.string.app_name), ((TextView) page.findViewById(R.id.activity_aboutus_title)).getText().toString());

        // the agreement, privacy and feedback pages' addresses are built of hidden (empty) strings: none opens
        ShadowLog.clear();
        page.findViewById(R.id.user_agreement_item).performClick();
        page.findViewById(R.id.privacy_policy_item).performClick();
        page.findViewById(R.id.feedback_item).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
        // The log was cleared just before the taps, so a count of exactly three means one error
        // per tapped row and none left over from opening the page.
        assertEquals(3, ShadowLog.getLogsForTag("ErrorLogger").stream()
                .filter(l -> l.msg.equals("PageNavigator: empty address")).count());
        // the share page's address is built around hidden strings and has no scheme: no app opens it
        page.findViewById(R.id.share_item).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());

        // Back starts nothing, so whether the page is finishing is the only thing to check.
        page.findViewById(R.id.back_button).performClick();
        assertTrue(page.isFinishing());
    }
}
