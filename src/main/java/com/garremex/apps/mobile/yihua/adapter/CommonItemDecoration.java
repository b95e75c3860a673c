/*
 * Computes per-item offsets for a RecyclerView from an ItemSpacing. getItemOffsets reads the
 * layout manager and works out the item's position, slot, and whether it sits in the first or last
 * row or column. It hands that to the grid, linear or staggered routine for the scroll direction.
 * Those routines take outer margins from the spacing's per-position left, right, top and bottom
 * values, and split the gap between neighbours either in half or, for the Edge subclasses, through
 * their per-position edge values. A null spacing yields zero offsets everywhere.
 */
package com.garremex.apps.mobile.yihua.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.Objects;

public class CommonItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * May be null; every accessor below then returns 0.
     */
    private final ItemSpacing spacing;

    public CommonItemDecoration(ItemSpacing spacing) {
        this.spacing = spacing;
    }

    private int bottomSpacing(int position) {
        return spacing == null ? 0 : spacing.bottomSpacing(position);
    }

    private int horizontalGap() {
        return spacing == null ? 0 : spacing.horizontalGap();
    }

    /**
     * Offset on an item's left side towards its neighbour: half the horizontal gap, truncated, so
     * two neighbours together make the gap when it is even (gap 9 gives 4 + 4 = 8); a
     * HorizontalEdgeSpacing supplies its own value instead.
     */
    private int leftEdge(int position) {
        if (spacing == null) {
            return 0;
        } else if (spacing instanceof HorizontalEdgeSpacing) {
            return ((HorizontalEdgeSpacing) spacing).leftEdge(position);
        } else {
            return (int) (((float) spacing.horizontalGap()) / 2);
        }
    }

    private int rightEdge(int position) {
        if (spacing == null) {
            return 0;
        } else if (spacing instanceof HorizontalEdgeSpacing) {
            return ((HorizontalEdgeSpacing) spacing).rightEdge(position);
        } else {
            return (int) (((float) spacing.horizontalGap()) / 2);
        }
    }

    private int leftSpacing(int position) {
        return spacing == null ? 0 : spacing.leftSpacing(position);
    }

    private int rightSpacing(int position) {
        return spacing == null ? 0 : spacing.rightSpacing(position);
    }

    private int topSpacing(int position) {
        return spacing == null ? 0 : spacing.topSpacing(position);
    }

    private int verticalGap() {
        return spacing == null ? 0 : spacing.verticalGap();
    }

    /**
     * Same scheme for the vertical direction: half the vertical gap unless a VerticalEdgeSpacing
     * supplies the value.
     */
    private int topEdge(int position) {
        if (spacing == null) {
            return 0;
        } else if (spacing instanceof VerticalEdgeSpacing) {
            return ((VerticalEdgeSpacing) spacing).topEdge(position);
        } else {
            return (int) (((float) spacing.verticalGap()) / 2);
        }
    }

    private int bottomEdge(int position) {
        if (spacing == null) {
            return 0;
        } else if (spacing instanceof VerticalEdgeSpacing) {
            return ((VerticalEdgeSpacing) spacing).bottomEdge(position);
        } else {
            return (int) (((float) spacing.verticalGap()) / 2);
        }
    }

    /**
     * In vertical mode spanSize is the number of items in a row. Each item gets the same total
     * width share s = (left + right + gap * (n - 1)) / n, and its left offset falls from the outer
     * left margin to 0 across the row. Example with margins 16, gap 8 and n = 3: s = 16, lefts are
     * 16, 8, 0 and rights 0, 8, 16, so each inner gap is 8 and every item loses 16 pixels.
     * Horizontal mode applies the same split to top and bottom.
     */
    private void applyGridOffsets(boolean vertical, Rect outRect, int position, int spanSize, int spanIndex, boolean isFirstGroup, boolean isLastGroup) {
        final float left;
        final float top;
        final float right;
        final float bottom;
        if (vertical) {
            // A single item per row takes both outer margins and avoids the division by spanSize -
            // 1 below.
            if (spanSize == 1) {
                left = leftSpacing(position);
                // The first row gets the outer top margin; later rows take bottomEdge as their
                // top, and bottom offsets take topEdge, so with the default halves two stacked
                // rows add up to about the vertical gap.
                top = isFirstGroup ? topSpacing(position) : bottomEdge(position);
                right = rightSpacing(position);
            } else {
                int totalLeftSpacing = leftSpacing(position);
                int totalRightSpacing = rightSpacing(position);
                int totalHorizontalGap = horizontalGap();
                final float s = (float) (totalLeftSpacing + totalRightSpacing + totalHorizontalGap * (spanSize - 1)) / spanSize;
                left = (float) totalLeftSpacing + spanIndex * (s - (float) totalLeftSpacing - (float) totalRightSpacing) / (float) (spanSize - 1);
                top = isFirstGroup ? topSpacing(position) : bottomEdge(position);
                right = s - left;
            }
            bottom = isLastGroup ? bottomSpacing(position) : topEdge(position);
        } else {
            if (spanSize == 1) {
                // When scrolling horizontally, groups are columns, so first and last decide the
                // outer left and right margins.
                left = isFirstGroup ? leftSpacing(position) : leftEdge(position);
                top = topSpacing(position);
                right = isLastGroup ? rightSpacing(position) : rightEdge(position);
                bottom = bottomSpacing(position);
            } else {
                int totalTopSpacing = topSpacing(position);
                int totalBottomSpacing = bottomSpacing(position);
                int totalVerticalGap = verticalGap();
                final float s = (float) (totalTopSpacing + totalBottomSpacing + totalVerticalGap * (spanSize - 1)) / spanSize;
                left = isFirstGroup ? leftSpacing(position) : leftEdge(position);
                top = (float) totalTopSpacing + spanIndex * (s - (float) totalTopSpacing - (float) totalBottomSpacing) / (float) (spanSize - 1);
                right = isLastGroup ? rightSpacing(position) : rightEdge(position);
                bottom = s - top;
            }
        }
        // Fractions are truncated when converted to pixels.
        outRect.set((int) left, (int) top, (int) right, (int) bottom);
    }

    /**
     * Same edge rules as the grid with one item per row or column; first and last are single
     * positions rather than groups.
     */
    private void applyLinearOffsets(boolean vertical, Rect outRect, int position, boolean isFirst, boolean isLast) {
        final float left;
        final float top;
        final float right;
        final float bottom;
        if (vertical) {
            left = leftSpacing(position);
            top = isFirst ? topSpacing(position) : bottomEdge(position);
            right = rightSpacing(position);
            bottom = isLast ? bottomSpacing(position) : topEdge(position);
        } else {
            left = isFirst ? leftSpacing(position) : leftEdge(position);
            top = topSpacing(position);
            right = isLast ? rightSpacing(position) : rightEdge(position);
            bottom = bottomSpacing(position);
        }
        outRect.set((int) left, (int) top, (int) right, (int) bottom);
    }

    /**
     * Mirrors the grid routine but reads outer margins at position 0, so every item gets the same
     * margins; only the gap edges are looked up per position.
     */
    private void applyStaggeredOffsets(boolean vertical, Rect outRect, int position, int spanSize, int spanIndex, boolean isFirstGroup, boolean isLastGroup) {
        final float left;
        final float top;
        final float right;
        final float bottom;
        if (vertical) {
            if (spanSize == 1) {
                left = leftSpacing(0);
                top = isFirstGroup ? topSpacing(0) : bottomEdge(position);
                right = rightSpacing(0);
            } else {
                int totalLeftSpacing = leftSpacing(0);
                int totalRightSpacing = rightSpacing(0);
                int totalHorizontalGap = horizontalGap();
                final float s = (float) (totalLeftSpacing + totalRightSpacing + totalHorizontalGap * (spanSize - 1)) / spanSize;
                left = (float) totalLeftSpacing + spanIndex * (s - (float) totalLeftSpacing - (float) totalRightSpacing) / (float) (spanSize - 1);
                top = isFirstGroup ? topSpacing(0) : bottomEdge(position);
                right = s - left;
            }
            bottom = isLastGroup ? bottomSpacing(0) : topEdge(position);
        } else {
            if (spanSize == 1) {
                left = isFirstGroup ? leftSpacing(0) : leftEdge(position);
                top = topSpacing(0);
                right = isLastGroup ? rightSpacing(0) : rightEdge(position);
                bottom = bottomSpacing(0);
            } else {
                int totalTopSpacing = topSpacing(0);
                int totalBottomSpacing = bottomSpacing(0);
                int totalVerticalGap = verticalGap();
                final float s = (float) (totalTopSpacing + totalBottomSpacing + totalVerticalGap * (spanSize - 1)) / spanSize;
                left = isFirstGroup ? leftSpacing(0) : leftEdge(position);
                top = (float) totalTopSpacing + spanIndex * (s - (float) totalTopSpacing - (float) totalBottomSpacing) / (float) (spanSize - 1);
                right = isLastGroup ? rightSpacing(0) : rightEdge(position);
                bottom = s - top;
            }
        }
        outRect.set((int) left, (int) top, (int) right, (int) bottom);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Starts from the default zero offsets, which remain when the layout manager or
        // orientation is not handled.
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int position = parent.getChildAdapterPosition(view);
        // Throws if no adapter is attached.
        int count = Objects.requireNonNull(parent.getAdapter()).getItemCount();

        // Checked before LinearLayoutManager because GridLayoutManager is a subclass of it.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
            int spanCount = manager.getSpanCount();
            int spanSize = lookup.getSpanSize(position);
            // Items per row or column for this item's size; for example, 4 spans with span size 2
            // gives 2.
            int itemsPerGroup = spanCount / spanSize;
            int spanIndex = lookup.getSpanIndex(position, spanCount);
            // Turns the span column into the item's slot in its group: span index 2 at size 2
            // becomes slot 1.
            spanIndex = spanIndex / spanSize;
            int groupIndex = lookup.getSpanGroupIndex(position, spanCount);
            // Group index of the last item, so an item is in the last group when its own group
            // index equals it.
            int groupCount = lookup.getSpanGroupIndex(count - 1, spanCount);
            boolean isFirstGroup = groupIndex == 0;
            boolean isLastGroup = groupIndex == groupCount;
            // 1 is the VERTICAL orientation constant.
            if (1 == manager.getOrientation()) {
                // scroll vertical
                applyGridOffsets(true, outRect, position, itemsPerGroup, spanIndex, isFirstGroup, isLastGroup);
            } else if (manager.getOrientation() == RecyclerView.HORIZONTAL) {
                // scroll horizontal
                applyGridOffsets(false, outRect, position, itemsPerGroup, spanIndex, isFirstGroup, isLastGroup);
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            boolean isFirst = position == 0;
            boolean isLast = position == count - 1;
            if (1 == manager.getOrientation()) {
                // scroll vertical
                applyLinearOffsets(true, outRect, position, isFirst, isLast);
            } else if (manager.getOrientation() == RecyclerView.HORIZONTAL) {
                // scroll horizontal
                applyLinearOffsets(false, outRect, position, isFirst, isLast);
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
            int spanCount = manager.getSpanCount();
            // Treats every staggered row as fully split into spanCount items of one span each.
            int spanSize = spanCount;
            // The column comes from the laid-out view's params, since staggered columns are not
            // fixed by position.
            int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            // Treats the first spanCount positions as the first row; the last group is only the
            // final item.
            int groupIndex = position / spanCount;
            boolean isFirstGroup = groupIndex == 0;
            boolean isLastGroup = position == count - 1;
            if (1 == manager.getOrientation()) {
                // scroll vertical
                applyStaggeredOffsets(true, outRect, position, spanSize, spanIndex, isFirstGroup, isLastGroup);
            } else if (manager.getOrientation() == RecyclerView.HORIZONTAL) {
                // scroll horizontal
                applyStaggeredOffsets(false, outRect, position, spanSize, spanIndex, isFirstGroup, isLastGroup);
            }
        }
    }

    /**
     * Gaps between neighbours are required; outer margins per position default to 0.
     */
    public abstract static class ItemSpacing {

        public abstract int horizontalGap();

        public abstract int verticalGap();

        public int leftSpacing(int position) {
            return 0;
        }

        public int rightSpacing(int position) {
            return 0;
        }

        public int topSpacing(int position) {
            return 0;
        }

        public int bottomSpacing(int position) {
            return 0;
        }
    }

    /**
     * Fixes the horizontal gap at 0 and supplies left and right gap offsets per position, used in
     * place of half the gap; the gap term of the grid split is therefore 0.
     */
    public abstract static class HorizontalEdgeSpacing extends ItemSpacing {

        @Override
        public int horizontalGap() {
            return 0;
        }

        public abstract int leftEdge(int position);

        public abstract int rightEdge(int position);
    }

    /**
     * Vertical counterpart: the vertical gap is fixed at 0, and top and bottom gap offsets are
     * given per position.
     */
    public abstract static class VerticalEdgeSpacing extends ItemSpacing {

        @Override
        public int verticalGap() {
            return 0;
        }

        public abstract int topEdge(int position);

        public abstract int bottomEdge(int position);
    }
}
