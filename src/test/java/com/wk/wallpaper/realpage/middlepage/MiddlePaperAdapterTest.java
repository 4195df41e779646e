package com.wk.wallpaper.realpage.middlepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.wk.wallpaper.R;
import com.wk.wallpaper.bean.WallPaperSourceBean;
import com.wk.wallpaper.realpage.middlepage.adapter.MiddlePaperAdapter;
import com.wk.wallpaper.realpage.middlepage.adapter.manager.PaperStaggeredGridLayoutManager;
import com.wk.wallpaper.realpage.middlepage.data.AdapterData;
import com.wk.wallpaper.realpage.middlepage.holder.AdHolder;
import com.wk.wallpaper.realpage.middlepage.holder.BannerAdHolder;
import com.wk.wallpaper.realpage.middlepage.holder.CallshowBannerHolder;
import com.wk.wallpaper.realpage.middlepage.holder.CallshowListHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AdItemListener;

@RunWith(RobolectricTestRunner.class)
public class MiddlePaperAdapterTest {

    private static WallPaperSourceBean.RecordsBean record(String title) {
        WallPaperSourceBean.RecordsBean bean = new WallPaperSourceBean.RecordsBean();
        bean.setTitle(title);
        bean.setType(10);
        bean.setSourceUrlSmall("http://127.0.0.1:1/" + title + ".jpg");
        return bean;
    }

    private static class Heard implements AdItemListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onItemShow(int position, WallPaperSourceBean.RecordsBean bean) {
            events.add("show " + position + " " + bean.getTitle());
        }

        @Override
        public void onItemClick(int position, WallPaperSourceBean.RecordsBean bean) {
            events.add("click " + position + " " + bean.getTitle());
        }

        @Override
        public void onAdClick(int position, WallPaperSourceBean.RecordsBean bean) {
            events.add("adClick " + position + " " + bean.getTitle());
        }

        @Override
        public void onAdExposed(int position, WallPaperSourceBean.RecordsBean bean) {
            events.add("adExposed " + position + " " + bean.getTitle());
        }
    }

    @Test
    public void theStaggeredListBindsEachItemTypeWithItsHolder() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        activity.setContentView(list);
        Heard heard = new Heard();
        MiddlePaperAdapter adapter = new MiddlePaperAdapter(heard, 0);
        list.setLayoutManager(new PaperStaggeredGridLayoutManager(2, RecyclerView.VERTICAL, list));
        list.setAdapter(adapter);
        adapter.setData(Arrays.asList(
                new AdapterData<>(MiddlePaperAdapter.TYPE_PAPER, record("sea"), ""),
                new AdapterData<>(MiddlePaperAdapter.TYPE_AD, record("forest"), "middle_native"),
                new AdapterData<>(MiddlePaperAdapter.TYPE_BANNER_AD, "middle_banner", ""),
                new AdapterData<>(MiddlePaperAdapter.TYPE_CALLSHOW_BANNER, null, "")));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView.ViewHolder paper = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder ad = list.findViewHolderForAdapterPosition(1);
        RecyclerView.ViewHolder banner = list.findViewHolderForAdapterPosition(2);
        RecyclerView.ViewHolder callshow = list.findViewHolderForAdapterPosition(3);
        assertTrue(paper instanceof CallshowListHolder);
        assertTrue(ad instanceof AdHolder);
        assertTrue(banner instanceof BannerAdHolder);
        assertTrue(callshow instanceof CallshowBannerHolder);
        assertTrue(((StaggeredGridLayoutManager.LayoutParams) banner.itemView.getLayoutParams()).isFullSpan());
        assertTrue(((StaggeredGridLayoutManager.LayoutParams) callshow.itemView.getLayoutParams()).isFullSpan());

        assertEquals("sea", ((TextView) paper.itemView.findViewById(R.id.title_view)).getText().toString());
        paper.itemView.findViewById(R.id.photo_view).performClick();
        assertTrue(heard.events.contains("show 0 sea"));
        assertTrue(heard.events.contains("click 0 sea"));

        // Until its ad loads, the ad item shows its wallpaper, and the banner's space stays collapsed
        assertEquals("forest", ((TextView) ad.itemView.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, ad.itemView.findViewById(R.id.type_ten_tag).getVisibility());
        assertEquals(View.VISIBLE, ad.itemView.findViewById(R.id.fallback_layout).getVisibility());
        assertEquals(View.VISIBLE, ad.itemView.findViewById(R.id.iv_placeholder).getVisibility());
        ad.itemView.findViewById(R.id.iv_cover).performClick();
        assertTrue(heard.events.contains("adClick 1 forest"));
        assertEquals(0, banner.itemView.findViewById(R.id.ad_layout).getLayoutParams().height);

        // The ads are asked for shortly after; with none to show, the wallpaper stays and is reported exposed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, ad.itemView.findViewById(R.id.fallback_layout).getVisibility());
        assertEquals(View.GONE, ad.itemView.findViewById(R.id.ad_layout).getVisibility());
        assertTrue(heard.events.contains("adExposed 1 forest"));
        assertEquals(0, banner.itemView.findViewById(R.id.ad_layout).getLayoutParams().height);
    }
}
