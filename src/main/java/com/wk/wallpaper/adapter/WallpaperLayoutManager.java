/*
 * Pages a RecyclerView of wallpaper items one at a time with a snap helper and decides from child
 * attach and detach callbacks which position is current. It notifies a listener with children cast
 * to WallpaperItem, so every child must be one. onAttachedToWindow has to run first to wire the
 * snap helper and register for child events; release later drops the listener and unhooks
 * snapping. Each detach of a child other than the last attached also asks the detaching item to
 * refresh.
 */
package com.wk.wallpaper.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.wk.wallpaper.realpage.wallpaper4d.view.Lazy4dWallpaperView;

import unnamed.StringDecoder;
import unnamed.WallpaperItem;

public class WallpaperLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {

    public interface OnItemChangeListener {
        void onItemDeselected(WallpaperItem view, int position);

        void onItemSelected(WallpaperItem view, int position);
    }

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();

    /**
     * While true, the next attached child becomes current; setFirstAttach can set it again.
     */
    private boolean isFirstAttach = true;
    /**
     * Position of the most recently attached child; -1 until one attaches.
     */
    private int lastPosition = -1;
    private int currentPosition = -1;
    private OnItemChangeListener listener;

    public WallpaperLayoutManager(Context context, int orientation) {
        super(context, orientation, false /*reverseLayout*/);
    }

    public void setListener(OnItemChangeListener listener) {
        this.listener = listener;
    }

    /** The page is gone: the pager stops snapping and tells its listener nothing more. */
    public void release() {
        listener = null;
        snapHelper.attachToRecyclerView(null);
    }

    public void startCurrentWallpaper() {
        try {
            // No view at currentPosition (including -1) or a child of another type ends in the
            // catch, so nothing starts.
            Lazy4dWallpaperView View = (Lazy4dWallpaperView) findViewByPosition(currentPosition);
            View.startWallpaper();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFirstAttach(boolean isFirstAttach) {
        this.isFirstAttach = isFirstAttach;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        int position = getPosition(view);
        StringDecoder.decode("");
        String message = StringDecoder.decode("") + position + StringDecoder.decode("") + isFirstAttach;

        if (isFirstAttach) {
            currentPosition = position;
            isFirstAttach = false;
            if (listener != null) {
                // The listener may receive null here when no view is laid out at that position
                // yet.
                WallpaperItem targetView = (WallpaperItem) findViewByPosition(position);
                listener.onItemSelected(targetView, currentPosition);
            }
        }
        lastPosition = position;
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        int position = getPosition(view);
        // Returning when the detaching child is the last attached one means a page only dragged
        // into view and back leaves the selection as it was.
        if (lastPosition == position) return;
        currentPosition = lastPosition;
        // Example: moving from page 2 to 3, page 3 attaches (lastPosition 3), then page 2
        // detaches, so the listener gets selected(3), with a null item if 3 has no view, and
        // deselected(2) if 2 still resolves.
        WallpaperItem targetView = (WallpaperItem) findViewByPosition(lastPosition);
        if (listener != null) {
            listener.onItemSelected(targetView, currentPosition);
            StringDecoder.decode("");
            String positionMessage = StringDecoder.decode("") + position;
            StringDecoder.decode("");
            String currentMessage = StringDecoder.decode("") + currentPosition;
            View tmpView = findViewByPosition(position);
            if (tmpView != null) {
                listener.onItemDeselected((WallpaperItem) tmpView, position);
            }
        }

        // The refresh runs even with no listener and is best effort: a missing view or a failed
        // cast is swallowed.
        try {
            WallpaperItem currentView = (WallpaperItem) findViewByPosition(position);
            currentView.refresh();
        } catch (Exception e) {

        }
    }

    private int scrollDelta;

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Records the latest requested distance before delegating; its sign gives the scroll
        // direction.
        scrollDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
