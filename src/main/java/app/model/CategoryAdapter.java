/*
 * RecyclerView adapter that shows category titles as rows and allows one highlighted row at a
 * time. A tap runs through the view holder's onClick, which updates the selection flags on the
 * shared Category list, redraws every row, and then reports the tapped category to the listener.
 * Each row's colours come from its Category's selected flag, so the list objects themselves hold
 * the selection state.
 */
package app.model;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import callback.ItemClickListener;

import java.util.List;

import res.Colors;
import res.Constants;
import res.LayoutIds;
import res.ViewIds;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Category> items;
    private final ItemClickListener<Category> listener;

    public CategoryAdapter(List<Category> items, ItemClickListener<Category> listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Resets the flag on every item so that at most one stays selected after selectItem.
     */
    private void clearSelection() {
        for (Category category : items) {
            category.setSelected(false);
        }
    }

    /**
     * Out-of-range positions are ignored. Because clearSelection runs first, the toggle on the
     * next line always yields true. For example, with A selected, tapping A clears A and then sets
     * it back to true, so it stays highlighted.
     */
    private void selectItem(int position) {
        if (position >= 0 && items.size() > position) {
            clearSelection();
            items.get(position).setSelected(!items.get(position).isSelected());
            // A full refresh is needed because the row that was selected before also changes
            // colour, not just the tapped row.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CategoryViewHolder.
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        viewHolder.titleView.setText(items.get(position).getTitle());
        // Selected rows get black text and the selected background; the others get the secondary
        // text colour and the unselected background. Both branches set both values, so recycled
        // views carry no stale styling.
        if (items.get(position).isSelected()) {
            viewHolder.titleView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), android.R.color.black));
            viewHolder.backgroundView.setBackgroundResource(Constants.SELECTED_BACKGROUND);
        } else {
            viewHolder.titleView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), Colors.TEXT_SECONDARY));
            viewHolder.backgroundView.setBackgroundResource(Constants.UNSELECTED_BACKGROUND);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.CATEGORY_ITEM, parent, false);
        return new CategoryViewHolder(itemView);
    }

    /**
     * Row holder that caches the title and background views and handles taps on the whole row.
     */
    private class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final View backgroundView;
        private final TextView titleView;

        private CategoryViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(ViewIds.TITLE);
            this.backgroundView = itemView.findViewById(ViewIds.BACKGROUND);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return -1 while the list is changing, so the bounds check
            // below skips such taps.
            int position = getAdapterPosition();
            if (position >= 0 && position < CategoryAdapter.this.items.size()) {
                // Selection is updated before the callback, so the listener sees the tapped
                // category already marked as selected.
                CategoryAdapter.this.selectItem(position);
                if (CategoryAdapter.this.listener != null) {
                    CategoryAdapter.this.listener.onItemClick(v, CategoryAdapter.this.items.get(position));
                }
            }
        }
    }

}
