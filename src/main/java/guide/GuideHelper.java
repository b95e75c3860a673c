/*
 * Lays a full-size dimming view over a parent layout to point at parts of the screen: the target
 * view's rectangle is left clear and the anchor view gets a white outline. The Builder collects
 * the activity, parent, target and anchor. show adds a new overlay to the parent, and a tap on it
 * removes it again. Bounds are recomputed in each onDraw from window positions, so they follow the
 * views whenever the overlay redraws. The parent must be set; target and anchor may stay null.
 */
package guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * 引导蒙层：在父布局上盖一层半透明遮罩，目标视图处镂空，锚点视图描边；点击任意处消失
 */
public class GuideHelper {

    private final Activity activity;
    private final ViewGroup parentView;
    private final View targetView;
    private final View anchorView;

    private View overlay;

    private GuideHelper(Builder builder) {
        this.activity = builder.activity;
        this.parentView = builder.parentView;
        this.targetView = builder.targetView;
        this.anchorView = builder.anchorView;
    }

    public void show() {
        overlay = new GuideView(activity);
        // With a click listener the overlay takes every tap, so views beneath get no clicks while
        // it is shown. The listener reads the overlay field at tap time.
        overlay.setOnClickListener(v -> parentView.removeView(overlay));
        parentView.addView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Bounds of the view in the parent's coordinates, or null when there is no view.
     */
    private Rect boundsInParent(View view) {
        if (view == null) {
            return null;
        }
        int[] parent = new int[2];
        int[] child = new int[2];
        // Both positions are window coordinates, so their difference is the offset inside the
        // parent. A child at (120, 400) in a parent at (0, 160) gives a rect from (120, 240).
        parentView.getLocationInWindow(parent);
        view.getLocationInWindow(child);
        int left = child[0] - parent[0];
        int top = child[1] - parent[1];
        return new Rect(left, top, left + view.getWidth(), top + view.getHeight());
    }

    private class GuideView extends View {

        private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        GuideView(Context context) {
            super(context);
            dimPaint.setColor(0x99000000);
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStyle(Paint.Style.STROKE);
            // Two density-independent pixels, so the stroke is 6 px on a screen of density 3.0.
            strokePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Even-odd filling leaves the target's rectangle uncovered.
            path.reset();
            // A target at (120, 240, 320, 340) is covered by both rectangles and stays clear,
            // while the rest gets the semi-transparent black paint.
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            Rect target = boundsInParent(targetView);
            if (target != null) {
                path.addRect(target.left, target.top, target.right, target.bottom, Path.Direction.CW);
            }
            canvas.drawPath(path, dimPaint);

            // The outline is drawn after the dim layer so it lies on top, and the stroke is
            // centred on the anchor's edges.
            Rect anchor = boundsInParent(anchorView);
            if (anchor != null) {
                canvas.drawRect(anchor, strokePaint);
            }
        }
    }

    public static class Builder {

        private final Activity activity;
        /**
         * Must be set before show, which both adds the overlay to this parent and removes it from
         * it on tap.
         */
        private ViewGroup parentView;
        private View targetView;
        private View anchorView;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setParentView(ViewGroup parentView) {
            this.parentView = parentView;
            return this;
        }

        public Builder setTargetView(View targetView) {
            this.targetView = targetView;
            return this;
        }

        public Builder setAnchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        /**
         * Reads the fields at build time, so later setter calls do not change a GuideHelper
         * already built.
         */
        public GuideHelper build() {
            return new GuideHelper(this);
        }
    }
}
