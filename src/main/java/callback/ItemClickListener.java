/*
 * Reports a click on a list row with the clicked view and its item.
 */
package callback;

import android.view.View;

public interface ItemClickListener<T> {
    void onItemClick(View view, T item);
}
