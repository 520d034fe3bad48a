/*
 * Lays the adapter's views side by side from the left, each at its own measured width and the full
 * height of the row, and records their total width. A GestureDetector turns drags into horizontal
 * scrolling held within that total. It turns a tap into performItemClick for the child under the
 * finger. When the adapter reports a change, the children are rebound so item state such as a
 * selection mark shows again.
 */
package net.bramerel.ed.skitcharts;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * The adapter's views in a row that scrolls when dragged; a tap calls the OnItemClickListener.
 */
public class HorizontialListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Set by onLayout and read by onScroll; it is 0 until the first layout.
     */
    private int contentWidth;
    private final GestureDetector gestures;

    public HorizontialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is needed; otherwise the view gets no later events of
                // the gesture, and neither scroll nor tap fires.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is how far the finger moved since the last event, positive when dragging
                // left. The outer max gives 0 when the content is narrower than the view. With
                // content 800, width 480 and scrollX 300, a dx of 50 is clamped to 320.
                scrollTo(Math.max(0, Math.min(getScrollX() + (int) dx, contentWidth - getWidth())), 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Scrolling does not move the children's positions, so the screen x is shifted by
                // scrollX before comparing. Child index equals adapter position because bindViews
                // adds the views in order.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        return performItemClick(child, i, adapter.getItemId(i));
                    }
                }
                // A tap to the right of the last child clicks nothing.
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                bindViews();
            }
        });
        bindViews();
    }

    // Runs on notifyDataSetChanged too, handing each view back to be bound again
    private void bindViews() {
        // The child at the same index is offered to the adapter for reuse, so all views are
        // fetched before the old children are removed.
        View[] views = new View[adapter.getCount()];
        for (int i = 0; i < views.length; i++) {
            views[i] = adapter.getView(i, i < getChildCount() ? getChildAt(i) : null, this);
        }
        removeAllViewsInLayout();
        for (View view : views) {
            addViewInLayout(view, -1, view.getLayoutParams(), true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An unspecified width lets each child take its own width. Widths 100, 120 and 90 give
            // lefts 0, 100 and 220 and a contentWidth of 310.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
            child.layout(x, 0, x + child.getMeasuredWidth(), bottom - top);
            x += child.getMeasuredWidth();
        }
        contentWidth = x;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    @Override
    public View getSelectedView() {
        // This view keeps no selection; the mark lives in the adapter's items.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }
}
