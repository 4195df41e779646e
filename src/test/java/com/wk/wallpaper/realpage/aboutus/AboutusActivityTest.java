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

import unnamed.ConfigStore;
import unnamed.PolicyPageLauncher;

@RunWith(RobolectricTestRunner.class)
public class AboutusActivityTest {

    @Test
    public void aboutShowsTheAppAndOpensItsPages() throws Exception {
        ConfigStore.putString(PolicyPageLauncher.KEY_USER_AGREEMENT_URL, "https://agreement.test/");
        ConfigStore.putString(PolicyPageLauncher.KEY_PRIVACY_POLICY_URL, "https://privacy.test/");
        ConfigStore.putString(PolicyPageLauncher.KEY_FEEDBACK_URL, "https://feedback.test/");
        AboutusActivity page = MainEntries.open("AboutusActivity");
        assertEquals(page.getString(R.string.app_name), ((TextView) page.findViewById(R.id.activity_aboutus_title)).getText().toString());

        page.findViewById(R.id.user_agreement_item).performClick();
        assertEquals("https://agreement.test/", shadowOf(page).getNextStartedActivity().getDataString());
        page.findViewById(R.id.privacy_policy_item).performClick();
        assertEquals("https://privacy.test/", shadowOf(page).getNextStartedActivity().getDataString());
        page.findViewById(R.id.feedback_item).performClick();
        assertEquals("https://feedback.test/", shadowOf(page).getNextStartedActivity().getDataString());
        // the share page's address is built around hidden strings and has no scheme: no app opens it
        page.findViewById(R.id.share_item).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());

        page.findViewById(R.id.back_button).performClick();
        assertTrue(page.isFinishing());
    }
}
