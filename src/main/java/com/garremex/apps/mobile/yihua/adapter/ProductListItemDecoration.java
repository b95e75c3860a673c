/*
 * Treats items as alternating between two columns: even adapter positions get a 5dp right inset
 * and odd positions a 5dp left inset, giving 10dp between columns. Every item also gets 10dp below
 * it.
 */
package com.garremex.apps.mobile.yihua.adapter;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import utils.DensityUtil;

public class ProductListItemDecoration extends RecyclerView.ItemDecoration{


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        // getChildAdapterPosition returns NO_POSITION (-1) for a view being removed, and -1 % 2 is
        // -1, so such a view takes the odd branch.
        int count = parent.getChildAdapterPosition(view);

        Log.w("Decoration", String.valueOf(count));

        if(count % 2 == 0) {
            outRect.right = DensityUtil.dp2px(5);
            outRect.left = 0;
        } else {
            outRect.right = 0;
            outRect.left = DensityUtil.dp2px(5);
        }
        outRect.bottom = DensityUtil.dp2px(10);

    }
}
