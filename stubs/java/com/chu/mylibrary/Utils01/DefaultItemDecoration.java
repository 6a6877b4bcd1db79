// Stand-in for the maker's view library: gaps between RecyclerView items, painted in one colour.
package com.chu.mylibrary.Utils01;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Leaves horizontalGap px between items side by side and verticalGap px between items one above
 * the other (none at the outer edges) and fills those gaps with the colour. The last argument is
 * not used.
 */
public class DefaultItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int horizontalGap;
    private final int verticalGap;
    private final Rect bounds = new Rect();

    public DefaultItemDecoration(int color, int horizontalGap, int verticalGap, int ignored) {
        paint.setColor(color);
        this.horizontalGap = horizontalGap;
        this.verticalGap = verticalGap;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int spanCount = 1;
        int span = 0;
        int line = position;
        boolean vertical = true;
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            spanCount = grid.getSpanCount();
            span = grid.getSpanSizeLookup().getSpanIndex(position, spanCount);
            line = grid.getSpanSizeLookup().getSpanGroupIndex(position, spanCount);
            vertical = grid.getOrientation() == RecyclerView.VERTICAL;
        } else if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) manager;
            spanCount = staggered.getSpanCount();
            span = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            line = position < spanCount ? 0 : 1;
            vertical = staggered.getOrientation() == RecyclerView.VERTICAL;
        }
        // Spans lie across the scroll direction; every span gives up the same total size, so
        // the spans stay equal. Lines after the first get the gap before them.
        int gap = vertical ? horizontalGap : verticalGap;
        int before = span * gap / spanCount;
        int after = gap - (span + 1) * gap / spanCount;
        if (vertical) {
            outRect.set(before, line > 0 ? verticalGap : 0, after, 0);
        } else {
            outRect.set(line > 0 ? horizontalGap : 0, before, 0, after);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            c.drawRect(bounds.left, bounds.top, child.getLeft(), bounds.bottom, paint);
            c.drawRect(child.getRight(), bounds.top, bounds.right, bounds.bottom, paint);
            c.drawRect(child.getLeft(), bounds.top, child.getRight(), child.getTop(), paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), bounds.bottom, paint);
        }
    }
}
