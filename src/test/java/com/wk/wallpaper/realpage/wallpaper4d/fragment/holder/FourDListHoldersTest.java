/*
 * Binds MiddlePaperAdapter's holders inside a real RecyclerView and logs, as strings in order, the
 * show, click and poster events they report to an AdItemListener. Each test builds rows of
 * AdapterData and lays the list out on a tall, exact size so every row is bound. It then clicks
 * views through the holders' bindings and compares the event log. The rows cover the
 * chosen-posters row, a big row of up to three records and the empty row.
 */
package com.wk.wallpaper.realpage.wallpaper4d.fragment.holder;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wk.wallpaper.R;
import com.wk.wallpaper.bean.HomePosterBean;
import com.wk.wallpaper.bean.WallPaperSourceBean;
import com.wk.wallpaper.databinding.AdapterHolder4dMiddleListBigItemBinding;
import com.wk.wallpaper.realpage.middlepage.adapter.MiddlePaperAdapter;
import com.wk.wallpaper.realpage.middlepage.data.AdapterData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AdItemListener;

@RunWith(RobolectricTestRunner.class)
public class FourDListHoldersTest {

    /**
     * Event log filled by the listener; JUnit creates a new test object for each test method, so
     * every test starts with an empty log.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Ad clicks and exposures are ignored, so only item shows, item clicks and poster clicks reach
     * the log, each as the event, its position and the record's title or the poster's background.
     */
    private final AdItemListener listener = new AdItemListener() {
        @Override
        public void onItemShow(int position, WallPaperSourceBean.RecordsBean bean) {
            heard.add("show " + position + " " + bean.getTitle());
        }

        @Override
        public void onItemClick(int position, WallPaperSourceBean.RecordsBean bean) {
            heard.add("click " + position + " " + bean.getTitle());
        }

        @Override
        public void onAdClick(int position, WallPaperSourceBean.RecordsBean bean) {
        }

        @Override
        public void onAdExposed(int position, WallPaperSourceBean.RecordsBean bean) {
        }

        @Override
        public void onPosterClick(int position, HomePosterBean bean) {
            heard.add("poster " + position + " " + bean.getBackGround());
        }
    };
    private AppCompatActivity activity;
    private FrameLayout parent;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Making the FrameLayout the activity's content attaches the lists later added to it to a
        // window.
        parent = new FrameLayout(activity);
        activity.setContentView(parent);
    }

    /**
     * Builds a record with the given title and type, plus a small-image URL made from the title.
     */
    private static WallPaperSourceBean.RecordsBean record(String title, int type) {
        WallPaperSourceBean.RecordsBean bean = new WallPaperSourceBean.RecordsBean();
        bean.setTitle(title);
        bean.setType(type);
        bean.setSourceUrlSmall("http://127.0.0.1:1/" + title + ".jpg");
        return bean;
    }

    private static HomePosterBean poster(String background) {
        HomePosterBean bean = new HomePosterBean();
        bean.setBackGround(background);
        return bean;
    }

    @Test
    public void theMiddleListCreatesEachHolderForItsTypeAndBindsIt() {
        RecyclerView list = new RecyclerView(activity);
        parent.addView(list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        MiddlePaperAdapter adapter = new MiddlePaperAdapter(listener, 2);
        list.setAdapter(adapter);
        // Three rows: two posters, a big row holding three records of types 1, 10 and 0, and an
        // empty row with no data.
        adapter.setData(Arrays.asList(
                new AdapterData<>(MiddlePaperAdapter.TYPE_4D_CHOSEN,
                        new ArrayList<>(Arrays.asList(poster("a.png"), poster("b.png"))), ""),
                new AdapterData<>(MiddlePaperAdapter.TYPE_4D_LIST_BIG,
                        new ArrayList<>(Arrays.asList(new AdapterData<>(1, record("gif", 1), ""),
                                new AdapterData<>(1, record("hdr", 10), ""),
                                new AdapterData<>(1, record("still", 0), ""))), ""),
                new AdapterData<>(MiddlePaperAdapter.TYPE_EMPTY, null, "")));
        // An exact 1080 by 6000 pixels is tall enough for all three rows to be laid out, so
        // findViewHolderForAdapterPosition finds a holder for each.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);

        ChosenHolder chosen = (ChosenHolder) list.findViewHolderForAdapterPosition(0);
        // Clicking the second poster reports position 1 with b.png.
        chosen.getBinding().container.getChildAt(1).performClick();

        ListBigItemHolder big = (ListBigItemHolder) list.findViewHolderForAdapterPosition(1);
        AdapterHolder4dMiddleListBigItemBinding b = big.getBinding();
        // The three records fill the big row's three slots in order, whatever their type.
        assertEquals("gif hdr still", b.tvTitle1.getText() + " " + b.tvTitle2.getText() + " " + b.tvTitle3.getText());
        // The second slot's button and the third slot's item each report a click, with positions 1
        // and 2 within the row.
        b.ivButton2.performClick();
        b.rlItem3.performClick();

        EmptyHolder empty = (EmptyHolder) list.findViewHolderForAdapterPosition(2);
        assertEquals(activity.getString(R.string.empty_null_4d), ((TextView) empty.itemView).getText().toString());

        // Binding reports a single show event, for the first record at position 0, and it comes
        // before the clicks.
        assertEquals(Arrays.asList("show 0 gif", "poster 1 b.png", "click 1 hdr", "click 2 still"), heard);
    }

    @Test
    public void aBigRowWithOneRecordShowsThatRecord() {
        RecyclerView list = new RecyclerView(activity);
        parent.addView(list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        MiddlePaperAdapter adapter = new MiddlePaperAdapter(listener, 2);
        list.setAdapter(adapter);
        // A big row with one record fills the first slot with it and reports exactly one show
        // event, at position 0.
        adapter.setData(Arrays.asList(new AdapterData<>(MiddlePaperAdapter.TYPE_4D_LIST_BIG,
                new ArrayList<>(Arrays.asList(new AdapterData<>(1, record("only", 0), ""))), "")));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);

        ListBigItemHolder big = (ListBigItemHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("only", big.getBinding().tvTitle1.getText().toString());
        assertEquals(Arrays.asList("show 0 only"), heard);
    }
}
