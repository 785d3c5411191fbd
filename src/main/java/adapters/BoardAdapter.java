/*
 * Builds the list of board rows, each showing a MainBean's icon and title. NativeAdsListAdapter is
 * given the same list and the native ad card layout, and it calls back into
 * createContentViewHolder and bindContentViewHolder for content rows. Binding a row also sets its
 * click handler, which starts ContentActivity with the board's category id.
 */
package adapters;

import all.board.result.ContentActivity;
import all.board.result.model.MainBean;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import latest.result12th.R;

import nativeads.NativeAdsListAdapter;

/**
 * One row per board, icon and title, among native ad rows; a tap opens the board's result page.
 */
public class BoardAdapter extends NativeAdsListAdapter {

    private final Activity activity;
    private final ArrayList<MainBean> items;

    public BoardAdapter(Activity activity, ArrayList<MainBean> items) {
        // The base class receives the same list instance that this adapter keeps in items.
        super(activity, items, R.layout.ads_native_unified_card, null);
        this.activity = activity;
        this.items = items;
    }

    @Override
    protected RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because the RecyclerView attaches the row itself.
        return new BoardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_board, parent, false));
    }

    @Override
    protected void bindContentViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BoardHolder holder = (BoardHolder) viewHolder;
        // The position is used directly as an index into items.
        MainBean bean = items.get(position);
        holder.icon.setImageResource(bean.getImgRes());
        holder.title.setText(bean.getTitle());
        // The listener captures the bean bound at this moment, so a reused holder opens the
        // category of the row it currently shows. ContentActivity reads the id under the extra
        // "board_category_id".
        holder.itemView.setOnClickListener(v -> activity.startActivity(
                new Intent(activity, ContentActivity.class).putExtra("board_category_id", bean.getCategoryId())));
    }

    @Override
    public int getItemCount() {
        // The count comes from the board list alone.
        return items.size();
    }

    static class BoardHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        BoardHolder(View view) {
            super(view);
            // These ids must exist in item_board, or findViewById returns null and binding fails.
            icon = view.findViewById(R.id.ivBoardIcon);
            title = view.findViewById(R.id.tvBoardTitle);
        }
    }
}
