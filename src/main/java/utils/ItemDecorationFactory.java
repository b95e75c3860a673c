package utils;

import android.content.res.Resources;

import com.garremex.apps.mobile.yihua.adapter.BaseAdapter;
import com.garremex.apps.mobile.yihua.adapter.CommonItemDecoration;

/**
 * The list spacings used by the screens, as CommonItemDecorations with dp gaps.
 */
public final class ItemDecorationFactory {

    /**
     * Width of one action icon cell in the ProductInfo attachment row
     * (supplier_image_status_view).
     */
    private static final int ACTION_ICON_DP = 48;

    private ItemDecorationFactory() {
    }

    /**
     * 10 dp between cells and around the grid.
     */
    public static CommonItemDecoration gridDecoration() {
        final int gap = DensityUtil.dp2px(10);
        return new CommonItemDecoration(new CommonItemDecoration.ItemSpacing() {
            @Override
            public int horizontalGap() {
                return gap;
            }

            @Override
            public int verticalGap() {
                return gap;
            }

            @Override
            public int leftSpacing(int position) {
                return gap;
            }

            @Override
            public int rightSpacing(int position) {
                return gap;
            }

            @Override
            public int topSpacing(int position) {
                return gap;
            }

            @Override
            public int bottomSpacing(int position) {
                return gap;
            }
        });
    }

    /**
     * Horizontal row: 10 dp between items and at both ends.
     */
    public static CommonItemDecoration horizontalDecoration() {
        final int gap = DensityUtil.dp2px(10);
        return new CommonItemDecoration(new CommonItemDecoration.ItemSpacing() {
            @Override
            public int horizontalGap() {
                return gap;
            }

            @Override
            public int verticalGap() {
                return 0;
            }

            @Override
            public int leftSpacing(int position) {
                return gap;
            }

            @Override
            public int rightSpacing(int position) {
                return gap;
            }
        });
    }

    /**
     * Horizontal row: 3 dp before each item and after the last.
     */
    public static CommonItemDecoration create() {
        int gap = DensityUtil.dp2px(3);
        return horizontalEdges(gap, gap, 0);
    }

    /**
     * Action icons spread evenly across the screen width: 5 slots with transfer on, else 4. Each
     * icon gets the same free space on both sides.
     */
    public static CommonItemDecoration createDecoration(BaseAdapter<Integer> adapter, boolean transferOn) {
        int slots = transferOn ? 5 : 4;
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int side = Math.max(0, (width - slots * DensityUtil.dp2px(ACTION_ICON_DP)) / (2 * slots));
        return horizontalEdges(side, side, side);
    }

    /**
     * One row: {@code spacing} on both sides of each item, {@code leftEdge} before the first and
     * {@code rightEdge} after the last.
     */
    private static CommonItemDecoration horizontalEdges(int spacing, int leftEdge, int rightEdge) {
        return new CommonItemDecoration(new CommonItemDecoration.HorizontalEdgeSpacing() {
            @Override
            public int verticalGap() {
                return 0;
            }

            @Override
            public int leftSpacing(int position) {
                return spacing;
            }

            @Override
            public int rightSpacing(int position) {
                return spacing;
            }

            @Override
            public int leftEdge(int position) {
                return leftEdge;
            }

            @Override
            public int rightEdge(int position) {
                return rightEdge;
            }
        });
    }
}
