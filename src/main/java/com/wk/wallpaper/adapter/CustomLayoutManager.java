/*
 * Pages a RecyclerView one item at a time with a snap helper and tracks which page is current from
 * child attach and detach callbacks, telling an optional listener. onAttachedToWindow must run
 * first, since it wires the snap helper and registers this manager for child events. The first
 * child attached while isFirstAttach is set becomes current; after that, the most recently
 * attached child becomes current when another child detaches. A flag can freeze vertical
 * scrolling.
 */
package com.wk.wallpaper.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.wk.wallpaper.realpage.wallpaper4d.view.Lazy4dWallpaperView;

import java.util.Objects;

import unnamed.StringDecoder;

public class CustomLayoutManager extends LinearLayoutManager
        implements RecyclerView.OnChildAttachStateChangeListener {

    public interface OnItemSelectedListener {
        void onItemUnselected(View view, int position);

        void onItemSelected(View view, int position);
    }

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();

    /**
     * Setting it back to true with setFirstAttach lets the next attached child be chosen and
     * reported as selected again.
     */
    private boolean isFirstAttach = true;
    /**
     * Position of the most recently attached child; -1 until one attaches.
     */
    private int lastPosition = -1;
    private int currentPosition = -1;
    private OnItemSelectedListener listener;

    public void setFirstAttach(boolean isFirstAttach) {
        this.isFirstAttach = isFirstAttach;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public CustomLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    @Override
    public boolean canScrollVertically() {
        // Only vertical scrolling is gated by the flag; horizontal scrolling keeps the default
        // behaviour.
        return scrollable;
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

    private boolean scrollable = true;

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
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
                View targetView = findViewByPosition(position);
                if (Objects.nonNull(targetView)) {
                    listener.onItemSelected(targetView, currentPosition);
                }
            }
        }
        lastPosition = position;
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        int position = getPosition(view);
        // Example: on page 0, page 1 attaches (lastPosition 1) and page 0 then detaches, so page 1
        // becomes current; if page 1 itself detaches instead, it was only dragged into view and
        // back, and nothing changes.
        if (lastPosition == position) return;

        currentPosition = lastPosition;
        View targetView = findViewByPosition(lastPosition);

        if (Objects.nonNull(listener)) {
            if (Objects.nonNull(targetView)) {
                listener.onItemSelected(targetView, currentPosition);
            }
            StringDecoder.decode("");
            String positionMessage = StringDecoder.decode("") + position;
            StringDecoder.decode("");
            String currentMessage = StringDecoder.decode("") + currentPosition;
            // Unselect is sent only while the detaching position still resolves to a view and the
            // newly selected view was found.
            if (Objects.nonNull(findViewByPosition(position)) && Objects.nonNull(targetView)) {
                listener.onItemUnselected(view, position);
            }
        }
    }

    private int scrollDelta;

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Keeps the latest requested distance before delegating; its sign gives the scroll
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
