/*
 * Lays out a horizontal carousel from a single float scroll offset and rebuilds every visible
 * child from it on each layout and scroll. onLayoutChildren measures adapter item 0 to get the
 * item size and the centre-to-centre interval, clamps the offset when not infinite, and calls
 * layoutItems. layoutItems scraps all children and picks the slot indices whose centres lie within
 * reach of the viewport. It adds them back farthest first, each scaled by its distance from the
 * centre. In infinite mode slot indices can be negative or past the end, and a modulo maps them
 * onto adapter positions. Every item is laid out at item 0's measured size.
 */
package com.edu.viewlibrary.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Horizontal carousel layout: items sit side by side around the centre of the list, the centred
 * item at full size and its neighbours scaled down the further they are from the centre. With
 * setInfinite(true) the items repeat endlessly in both directions.
 */
public class ScaleLayoutManager extends RecyclerView.LayoutManager {

    private static final float MIN_SCALE = 0.8f;

    private final int itemSpace;
    private boolean infinite;
    /**
     * Scrolled distance in pixels; item i is centred when offset == i * interval.
     */
    private float offset;
    /**
     * Set from adapter item 0 on each onLayoutChildren and used for every item, whatever its own
     * content.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Example: itemWidth 200 and itemSpace 20 give 200 * 1.8 / 2 + 20 = 200 px; scrolling returns
     * 0 while this is still 0.
     */
    private float interval;

    /**
     * @param itemSpace gap in pixels between neighbouring items
     */
    public ScaleLayoutManager(int itemSpace) {
        this.itemSpace = itemSpace;
    }

    public void setInfinite(boolean infinite) {
        if (this.infinite == infinite) {
            return;
        }
        this.infinite = infinite;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            return;
        }
        detachAndScrapAttachedViews(recycler);
        // Item 0 is fetched only to be measured and is then scrapped again, so layoutItems can
        // reuse its view.
        View scrap = recycler.getViewForPosition(0);
        addView(scrap);
        measureChildWithMargins(scrap, 0, 0);
        itemWidth = getDecoratedMeasuredWidth(scrap);
        itemHeight = getDecoratedMeasuredHeight(scrap);
        detachAndScrapView(scrap, recycler);
        // Centre-to-centre distance of a full-size item and a fully scaled neighbour.
        interval = itemWidth * (1 + MIN_SCALE) / 2f + itemSpace;
        // In finite mode the offset is clamped to 0..(count - 1) * interval, for example 0..800 px
        // for 5 items 200 px apart; in infinite mode it stays unbounded.
        if (!infinite) {
            offset = Math.max(0, Math.min(maxOffset(state.getItemCount()), offset));
        }
        layoutItems(recycler, state.getItemCount());
    }

    private float maxOffset(int itemCount) {
        return (itemCount - 1) * interval;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dx == 0 || interval <= 0) {
            return 0;
        }
        float target = offset + dx;
        if (!infinite) {
            target = Math.max(0, Math.min(maxOffset(state.getItemCount()), target));
        }
        // The reported distance can be less than dx at an end. Example: offset 790, maximum 800
        // and dx 30 consume 10, which tells RecyclerView that the list hit its edge.
        int consumed = Math.round(target - offset);
        offset = target;
        layoutItems(recycler, state.getItemCount());
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        // The requested item is centred at once; a position past the end in finite mode is clamped
        // by onLayoutChildren during the requested layout.
        offset = position * interval;
        requestLayout();
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        // A new adapter starts again from the first item.
        removeAllViews();
        offset = 0;
    }

    private void layoutItems(RecyclerView.Recycler recycler, int itemCount) {
        detachAndScrapAttachedViews(recycler);
        if (itemCount == 0 || interval <= 0) {
            return;
        }
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float centerX = getPaddingLeft() + availableWidth / 2f;
        // An item whose centre lies within half the viewport plus one item width can still show
        // partly, so slots up to that distance are laid out.
        float reach = availableWidth / 2f + itemWidth;
        int current = Math.round(offset / interval);
        // Example: a 1000 px viewport, 200 px items and a 200 px interval give reach 700 and side
        // ceil(3.5) + 1 = 5, so eleven slots around the current one are checked.
        int side = (int) Math.ceil(reach / interval) + 1;

        List<Integer> slots = new ArrayList<>();
        for (int i = current - side; i <= current + side; i++) {
            // Finite mode has no slots before the first item or after the last.
            if (!infinite && (i < 0 || i >= itemCount)) {
                continue;
            }
            if (Math.abs(i * interval - offset) <= reach) {
                slots.add(i);
            }
        }
        // Farthest items first, so the centred item is drawn on top.
        Collections.sort(slots, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                // Sorts by distance, largest first; views added later are drawn on top, so the
                // nearest item ends up above its neighbours.
                return Float.compare(Math.abs(b * interval - offset), Math.abs(a * interval - offset));
            }
        });
        // Items are centred vertically in the padded height.
        int top = getPaddingTop() + (availableHeight - itemHeight) / 2;
        for (int slot : slots) {
            // Folds any slot into 0..itemCount - 1, negatives included; with 5 items, slot -1 maps
            // to 4 and slot 7 maps to 2.
            int adapterPosition = ((slot % itemCount) + itemCount) % itemCount;
            float itemOffset = slot * interval - offset;
            View view = recycler.getViewForPosition(adapterPosition);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int left = Math.round(centerX + itemOffset - itemWidth / 2f);
            layoutDecoratedWithMargins(view, left, top, left + itemWidth, top + itemHeight);
            // Scale falls linearly from 1 at the centre to MIN_SCALE one interval away and stays
            // there: offset 0 gives 1, half an interval gives 0.9, and one interval or more gives
            // 0.8.
            float scale = 1 - (1 - MIN_SCALE) * Math.min(1f, Math.abs(itemOffset) / interval);
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
        // Any scrapped view not reused above is recycled; the list is copied first because
        // recycleView removes entries from the recycler's scrap list during the loop.
        List<RecyclerView.ViewHolder> scraps = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scraps) {
            recycler.recycleView(holder.itemView);
        }
    }
}
