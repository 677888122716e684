package de.solsara.iHomeControl.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

import unnamed.StateListener;

/**
 * Expandable list that reports a pull-down at the top of the list to a StateListener.
 */
public class PullRefreshListView extends ExpandableListView {

    private float startY = 0f;
    private boolean refreshing = false;

    /**
     * Pull distance in pixels from the touch-down point that is needed to enter the refreshing
     * state.
     */
    private static float pullThreshold = 120f;

    private StateListener listener;

    public PullRefreshListView(Context context) {
        super(context);
    }

    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // current position
        float y = motionEvent.getY();

        // detect event type
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // remember current position
                this.startY = y;
                // falls through: a pending pull is also finished on a new touch
            case MotionEvent.ACTION_UP:
                // handle pull to refresh stop
                if (refreshing) {
                    refreshing = false;
                    // Leaving the refreshing state refreshes the list; entering it shows the loading view.
                    if (listener != null) listener.onRefreshList();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // detect pulling down past the threshold while the list is at its top
                float displacement = y - startY;
                // Example: down at y=100 and a move to y=250 give 150 > 120, which counts only if
                // the first child is visible and flush with the top.
                boolean atTop = displacement > pullThreshold
                        && (getChildCount() > 0
                        && getChildAt(0).getTop() == 0
                        && getFirstVisiblePosition() == 0);
                if (atTop) {
                    this.refreshing = true;
                    // This runs on every move past the threshold, not only the first one.
                    if (listener != null) listener.showLoadingView();
                }
                break;
        }
        // Every event still reaches the list, so normal scrolling keeps working during a pull.
        return super.onTouchEvent(motionEvent);
    }

    public void setOnRefreshListListener(StateListener listener) {
        this.listener = listener;
    }
}
