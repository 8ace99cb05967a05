/*
 * Adds the same spacing in pixels on all four sides of every RecyclerView item, so neighbouring
 * items end up twice spacing apart and the outer edges of the list get one spacing.
 */
package app.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        outRect.left = spacing; // Left Space
        outRect.right = spacing; // Right Space
        outRect.bottom = spacing;//Bottom Space
        outRect.top = spacing; //Top Space
    }
}
