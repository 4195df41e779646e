/*
 * Checks that MiddlePaperAdapter, under a two-column PaperStaggeredGridLayoutManager, binds one
 * wallpaper record into its item view, showing the record's title. It also checks that the adapter
 * reports the item's showing and then a tap on its photo to the AdItemListener, in that order.
 */
package com.wk.wallpaper.realpage.middlepage;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.wk.wallpaper.R;
import com.wk.wallpaper.bean.WallPaperSourceBean;
import com.wk.wallpaper.realpage.middlepage.adapter.MiddlePaperAdapter;
import com.wk.wallpaper.realpage.middlepage.adapter.manager.PaperStaggeredGridLayoutManager;
import com.wk.wallpaper.realpage.middlepage.data.AdapterData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AdItemListener;

@RunWith(RobolectricTestRunner.class)
public class MiddlePaperAdapterTest {

    @Test
    public void theStaggeredListBindsAWallpaperAndReportsItsShowAndClick() {
        // A set-up activity gives the RecyclerView a window and a theme, so the adapter can
        // inflate its item layouts.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        activity.setContentView(list);
        // Each listener call is appended in the order it arrives, so the final assertion checks
        // the order as well as the events.
        List<String> heard = new ArrayList<>();
        MiddlePaperAdapter adapter = new MiddlePaperAdapter(new AdItemListener() {
            @Override
            public void onItemShow(int position, WallPaperSourceBean.RecordsBean bean) {
                heard.add("show " + bean.getTitle());
            }

            @Override
            public void onItemClick(int position, WallPaperSourceBean.RecordsBean bean) {
                heard.add("click " + bean.getTitle());
            }

            @Override
            public void onAdClick(int position, WallPaperSourceBean.RecordsBean bean) {
            }

            @Override
            public void onAdExposed(int position, WallPaperSourceBean.RecordsBean bean) {
            }
        }, 0);
        // The layout manager must be set before the adapter and data, or the list has no way to
        // lay out and create holders.
        list.setLayoutManager(new PaperStaggeredGridLayoutManager(2, RecyclerView.VERTICAL, list));
        list.setAdapter(adapter);
        WallPaperSourceBean.RecordsBean sea = new WallPaperSourceBean.RecordsBean();
        sea.setTitle("sea");
        sea.setType(10);
        // The small picture URL is on loopback. The test checks only the bound text and the
        // callbacks, never the loaded image.
        sea.setSourceUrlSmall("http://127.0.0.1:1/sea.jpg");
        // A single TYPE_PAPER entry wrapping the record. Its last argument is left empty.
        adapter.setData(Collections.singletonList(new AdapterData<>(MiddlePaperAdapter.TYPE_PAPER, sea, "")));
        // A RecyclerView creates no holders until it is measured and laid out, so without this
        // findViewHolderForAdapterPosition(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);

        // Position 0 is the only entry, and the layout above has bound it.
        View paper = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("sea", ((TextView) paper.findViewById(R.id.title_view)).getText().toString());
        paper.findViewById(R.id.photo_view).performClick();
        // "show sea" is recorded while the item is bound during layout, so it comes before the
        // "click sea" added by the tap on the photo.
        assertEquals(java.util.Arrays.asList("show sea", "click sea"), heard);
    }
}
