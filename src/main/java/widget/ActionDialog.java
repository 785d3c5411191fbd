/*
 * Puts a full-width button at the bottom of an activity's content frame and forwards its clicks.
 * On each click, the single OnClickedListener set with setListener is told first, followed by
 * every ButtonListener added with addListener. The setters return the same instance so calls can
 * be chained right after create.
 */
package widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar at the bottom of the screen whose one button is the screen's main action.
 */
public class ActionDialog {

    public interface OnClickedListener {
        void onClicked(View view);
    }

    /**
     * Also told of each click of the button.
     */
    public interface ButtonListener {
        void onButtonClicked(View view);
    }

    /**
     * The button belongs to this object and is added to the activity's content view once, in the
     * constructor. Creating a second ActionDialog adds a second button.
     */
    private final Button button;
    /**
     * A list, so the same listener added twice is called twice per click, and removeListener then
     * drops only one of those entries.
     */
    private final List<ButtonListener> listeners = new ArrayList<>();
    /**
     * Only one listener is held; calling setListener again replaces it, and passing null stops it.
     */
    private OnClickedListener clickedListener;

    private ActionDialog(Activity activity) {
        button = new Button(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(button, params);
        button.setOnClickListener(view -> {
            if (clickedListener != null) {
                clickedListener.onClicked(view);
            }
            // Iterating over a copy lets a listener add or remove listeners during dispatch
            // without a ConcurrentModificationException. A listener removed during dispatch is
            // still called for the current click.
            for (ButtonListener listener : new ArrayList<>(listeners)) {
                listener.onButtonClicked(view);
            }
        });
    }

    public static ActionDialog create(Activity activity) {
        return new ActionDialog(activity);
    }

    public ActionDialog setVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden bar takes up no space in the frame.
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ActionDialog setButtonText(String text) {
        button.setText(text);
        return this;
    }

    public ActionDialog setListener(OnClickedListener listener) {
        clickedListener = listener;
        return this;
    }

    /**
     * Returns the button typed only as View, so callers can position or inspect it but need a cast
     * to change its text.
     */
    public View getButton() {
        return button;
    }

    public void addListener(ButtonListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ButtonListener listener) {
        listeners.remove(listener);
    }
}
