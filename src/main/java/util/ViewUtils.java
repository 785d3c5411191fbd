package util;

import android.view.View;

/**
 * View measurements.
 */
public class ViewUtils {

    /**
     * The height the view wants at its parent's width, or the screen's when it has no parent.
     */
    public static int measureHeight(View view) {
        View parent = (View) view.getParent();
        int width = parent != null && parent.getWidth() > 0 ? parent.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }
}
