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

/**
 * One row per board, icon and title; a tap opens the board's result page.
 */
public class BoardAdapter extends RecyclerView.Adapter<BoardAdapter.BoardHolder> {

    private final Activity activity;
    private final ArrayList<MainBean> items;

    public BoardAdapter(Activity activity, ArrayList<MainBean> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public BoardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BoardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_board, parent, false));
    }

    @Override
    public void onBindViewHolder(BoardHolder holder, int position) {
        MainBean bean = items.get(position);
        holder.icon.setImageResource(bean.getImgRes());
        holder.title.setText(bean.getTitle());
        holder.itemView.setOnClickListener(v -> activity.startActivity(
                new Intent(activity, ContentActivity.class).putExtra("board_category_id", bean.getCategoryId())));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class BoardHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        BoardHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.ivBoardIcon);
            title = view.findViewById(R.id.tvBoardTitle);
        }
    }
}
