/*
 * Tests the prompt page, a fragment in the host MainEntries opens, against the local creation
 * service: the page must load its keyword, style and size lists, keyword taps write into the
 * input, and the generate button either refuses, shows the ad dialog, or starts
 * FakeAIResultActivity with the prompt and chosen options. Every test calls open first, because
 * the other helpers read the fragment field it sets. COUNT_OF_AI_CREATE tells the page whether the
 * free try is used up.
 */
package com.quavetix.wallpaper.ai;

import static com.quavetix.wallpaper.ai.AiTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.wk.wallpaper.realpage.household.MainEntries;
import com.beckonandroid.server.ctseligib.a.R;
import com.wk.wallpaper.realpage.dialog.NormalDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import aiservice.AiCreationServer;
import unnamed.ConfigStore;

@RunWith(RobolectricTestRunner.class)
public class FakeText2ImgFragmentTest {
    private AiCreationServer service;
    private Application app;
    private Fragment fragment;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        service = AiTestSupport.startService(app);
    }

    @After
    public void tearDown() {
        service.stop();
    }

    /** Opens the page from the main screen, as a user does, and waits for the service's lists. */
    private void open() throws Exception {
        AppCompatActivity host = MainEntries.open("FakeText2ImgFragment");
        // The page under test is taken to be the host's first fragment.
        fragment = host.getSupportFragmentManager().getFragments().get(0);
        // All three lists must have items; otherwise taps would find no holders and the default
        // style and size could still be unset.
        await(() -> count(R.id.rv_keyword) > 0 && count(R.id.rv_style) > 0 && count(R.id.rv_size) > 0);
    }

    private int count(int id) {
        RecyclerView.Adapter<?> adapter = recycler(id).getAdapter();
        // A list with no adapter yet counts as 0, so await keeps waiting instead of failing.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private RecyclerView recycler(int id) {
        return fragment.requireView().findViewById(id);
    }

    private EditText input() {
        return fragment.requireView().findViewById(R.id.et_input);
    }

    private String tapKeyword(int position) {
        RecyclerView rv = recycler(R.id.rv_keyword);
        // A RecyclerView creates holders only during layout, so it is measured and laid out in a
        // 1080 by 2000 area; without this, findViewHolderForAdapterPosition finds no holder.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 2000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        TextView keyword = holder.itemView.findViewById(R.id.tv_keyword);
        holder.itemView.performClick();
        return keyword.getText().toString();
    }

    private void generate() {
        fragment.requireView().findViewById(R.id.btn_generate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void promptGoesToTheResultPageWithTheChosenStyleAndSize() throws Exception {
        open();
        TextView label = fragment.requireView().findViewById(R.id.tv_generate);
        // Before any creation the button label offers the free try.
        assertEquals("一键生成(免费试用1次)", label.getText().toString());
        input().setText("海边");
        String keyword = tapKeyword(1);

        generate();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FakeAIResultActivity.class.getName(), intent.getComponent().getClassName());
        // The prompt and the tapped keyword are joined with a full-width comma; with no style or
        // size picked, WATERCOLOUR and 1:1 go out, and 1:1 gives a ratio of 1.0.
        assertEquals("海边，" + keyword, intent.getStringExtra("text"));
        assertEquals("WATERCOLOUR", intent.getStringExtra("styleType"));
        assertEquals("1:1", intent.getStringExtra("sizeType"));
        assertEquals(R.drawable.icon_ai_style_watercolour, intent.getIntExtra("imageRes", 0));
        assertEquals(1f, intent.getFloatExtra("ratio", 0f), 0f);
    }

    @Test
    public void counterSeparatorAndCap() throws Exception {
        open();
        TextView counter = fragment.requireView().findViewById(R.id.tv_count);
        // " a b " counts 5, so the counter counts every character, spaces included, without
        // trimming.
        input().setText(" a b ");
        assertEquals("5", counter.getText().toString());

        // Input of only spaces counts as empty: the tap replaces it with the keyword alone, with
        // no separator, and puts the cursor at its end.
        input().setText("   ");
        String first = tapKeyword(0);
        assertEquals(first, input().getText().toString());
        assertEquals(first.length(), input().getSelectionStart());

        // Non-empty input gets the full-width comma and then the keyword.
        String second = tapKeyword(2);
        assertEquals(first + "，" + second, input().getText().toString());

        StringBuilder longText = new StringBuilder();
        // 88 characters plus the one-character separator plus a keyword of at least one character
        // reach 90 or more; for a 4-character keyword, 88 + 1 + 4 = 93, and the last 3 are cut so
        // the input stays at 90.
        for (int i = 0; i < 88; i++) {
            longText.append('x');
        }
        input().setText(longText);
        String third = tapKeyword(3);
        String joined = longText + "，" + third;
        assertEquals(joined.substring(0, 90), input().getText().toString());
        assertEquals("90", counter.getText().toString());
    }

    @Test
    public void generateNeedsAPromptAndAfterTheFreeTryAnAdPrompt() throws Exception {
        open();
        // With empty input, generate shows the expected toast and starts nothing.
        generate();
        assertEquals("绘画描述内容不能为空", AiTestSupport.latestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // A count of 1 means the free try is used up, so generate must show the dialog instead of
        // starting the result page.
        ConfigStore.putInt("COUNT_OF_AI_CREATE", 1);
        input().setText("雪山");
        generate();
        NormalDialog dialog = (NormalDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Its cancel button asks for the ad (onShow); with no ad to show, the result page opens
        dialog.findViewById(R.id.tv_cancel).performClick();
        // Idling lets the work the cancel button posts run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FakeAIResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("雪山", intent.getStringExtra("text"));
    }
}
