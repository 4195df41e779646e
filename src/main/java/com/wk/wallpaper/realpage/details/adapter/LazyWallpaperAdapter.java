/*
 * Feeds wallpaper records to a RecyclerView, choosing a static, dynamic or 4D item layout per
 * record type. Each record is bound into its holder's WallpaperItem together with the adapter's
 * display mode and source tag. setData and updateRecords replace the list, and updateRecords
 * reports only the appended rows when the list grew. onCreateViewHolder and onBindViewHolder both
 * overwrite the shared viewType, and onBindViewHolder stores the last bound view in
 * currentWallpaperView; stopCurrentWallpaper later casts that view by viewType to pause it.
 */
package com.wk.wallpaper.realpage.details.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wk.wallpaper.R;
import com.wk.wallpaper.bean.WallPaperSourceBean;
import com.wk.wallpaper.realpage.details.view.real.LazyDynamicWallpaperView;
import com.wk.wallpaper.realpage.details.view.real.LazyStaticWallpaperView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.StringDecoder;
import unnamed.WallpaperItem;

/**
 * 懒加载版本的壁纸详情适配器
 */
public class LazyWallpaperAdapter extends RecyclerView.Adapter<LazyWallpaperAdapter.WallpaperViewHolder> {

    /**
     * The adapter owns this list; callers' lists are copied into it, so later changes to them are
     * not seen until the next setData or updateRecords.
     */
    private List<WallPaperSourceBean.RecordsBean> records = new ArrayList<>();
    private final Context context;

    /**
     * Internal view-type codes; they differ from the record type numbers that getItemViewType maps
     * from.
     */
    private static final int TYPE_STATIC = 1;
    private static final int TYPE_DYNAMIC = 2;
    private static final int TYPE_4D = 3;

    private boolean pendingRefresh;
    /**
     * The last view RecyclerView bound, kept as the pause target for stopCurrentWallpaper; it is
     * not necessarily the one on screen.
     */
    private WallpaperItem currentWallpaperView = null;//当前壁纸项
    private String sourceTag = "";
    /**
     * Type of the last created or bound holder; stopCurrentWallpaper relies on it matching
     * currentWallpaperView.
     */
    private int viewType;
    /**
     * Hash codes of holders seen by onBindViewHolder; the Set drops repeats, so its size counts
     * distinct holders bound.
     */
    private Set<Integer> boundViewHashes = new HashSet<>();

    public LazyWallpaperAdapter(Context context, int displayMode, String sourceTag) {
        this.context = context;
        this.displayMode = displayMode;
        this.sourceTag = sourceTag;
    }

    public void setData(List<WallPaperSourceBean.RecordsBean> newRecords) {
        records.clear();
        records.addAll(newRecords);
        notifyDataSetChanged();
    }

    /**
     * Calls onPageHidden on the last bound view when viewType says it is static or dynamic; a 4D
     * view, or no bound view yet, is left untouched.
     */
    public void stopCurrentWallpaper() {
        if (currentWallpaperView != null) {
            if (viewType == TYPE_STATIC) {
                ((LazyStaticWallpaperView) currentWallpaperView).onPageHidden();
            } else if (viewType == TYPE_DYNAMIC) {
                ((LazyDynamicWallpaperView) currentWallpaperView).onPageHidden();
            }
        }
    }


    public static class WallpaperViewHolder extends RecyclerView.ViewHolder {
        private final WallpaperItem wallpaperView;

        public WallpaperViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            // Looks up the wallpaper view under the id used by this type's layout; a layout
            // without that id yields null, which onBindViewHolder checks.
            if (viewType == TYPE_STATIC) {
                wallpaperView = itemView.findViewById(R.id.staticWallpaperView);
            } else if (viewType == TYPE_DYNAMIC) {
                wallpaperView = itemView.findViewById(R.id.dynamicWallpaperView);
            } else {
                wallpaperView = itemView.findViewById(R.id.preview4dWallpaperView);
            }
        }

        public static WallpaperItem getWallpaperView(WallpaperViewHolder holder) {
            return holder.wallpaperView;
        }
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public int getItemViewType(int position) {
        WallPaperSourceBean.RecordsBean record = records.get(position);
        // Record type 1 maps to dynamic and 2 to static, and any other type to 4D; for example, a
        // record with type 2 returns TYPE_STATIC, whose value is 1.
        if (record.getType() == 1) {
            return TYPE_DYNAMIC;
        } else if (record.getType() == 2) {
            return TYPE_STATIC;
        } else {
            return TYPE_4D;
        }
    }

    @NonNull
    @Override
    public WallpaperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        String tag = getClass().getSimpleName() + StringDecoder.decode("");
        // Overwritten for each created holder, so it reflects the latest creation until a bind
        // sets it again.
        this.viewType = viewType;

        View view;
        // Any type that is neither 4D nor dynamic falls back to the static layout.
        if (viewType == TYPE_4D) {
            view = LayoutInflater.from(context).inflate(R.layout.item_wallpaper_detail_4d_lazy, parent, false);
        } else if (viewType == TYPE_DYNAMIC) {
            view = LayoutInflater.from(context).inflate(R.layout.item_wallpaper_detail_dynamic_lazy, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_wallpaper_detail_static_lazy, parent, false);
        }
        return new WallpaperViewHolder(view, viewType);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull WallpaperViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull WallpaperViewHolder holder, int position) {
        String tag = getClass().getSimpleName();

        String bindTag = tag + StringDecoder.decode("") + position;
        int viewHash = holder.hashCode();
        boundViewHashes.add(viewHash);
        String viewHashTag = tag + StringDecoder.decode("") + boundViewHashes.size();

        // 没有壁纸视图时不绑定
        if (WallpaperViewHolder.getWallpaperView(holder) == null) {
            return;
        }


        WallPaperSourceBean.RecordsBean record = records.get(position);
        // Sets the pause target before binding and reads the type from the holder rather than the
        // shared field, so the pair stays consistent.
        currentWallpaperView = WallpaperViewHolder.getWallpaperView(holder);
        viewType = holder.getItemViewType();
        WallpaperViewHolder.getWallpaperView(holder).bindData(record, displayMode,sourceTag);
    }

    //刷新数据
    public void updateRecords(List<WallPaperSourceBean.RecordsBean> newRecords) {
        int oldCount = records.size();
        records.clear();
        records.addAll(newRecords);
        // When the list grows, only the appended range is reported; for example, 10 old and 15 new
        // records report 5 insertions starting at position 10. This assumes the first rows are
        // unchanged, since they are not rebound. An equal or smaller list refreshes every row.
        if (newRecords.size() > oldCount) {
            notifyItemRangeInserted(oldCount, newRecords.size() - oldCount);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Set once in the constructor and passed to every bindData call.
     */
    private int displayMode;

}
