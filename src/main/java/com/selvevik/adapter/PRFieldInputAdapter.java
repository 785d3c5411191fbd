/*
 * Shows one labelled text field per DynamicInputModel and writes every edit straight back into
 * that model, so the list's owner reads entered values from the models themselves. The list is
 * held by reference, not copied, and its owner changes it and then calls notifyDataSetChanged.
 * Pressing Done in a field moves focus to the next row's view, through the RecyclerView captured
 * when the adapter is attached.
 */
package com.selvevik.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.selvevik.R;
import com.selvevik.interfaces.FieldInputType;
import com.selvevik.model.DynamicInputModel;

import java.util.List;

public class PRFieldInputAdapter extends RecyclerView.Adapter<PRFieldInputAdapter.EditTextViewHolder> {

  private final List<DynamicInputModel> mList;

  /**
   * This stays null until the adapter is attached, and Done navigation does nothing before then.
   */
  protected RecyclerView mRecyclerView;

  public PRFieldInputAdapter(List<DynamicInputModel> mList) {
    this.mList = mList;
  }

  @Override
  public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    this.mRecyclerView = recyclerView;
  }

  @NonNull
  @Override
  public EditTextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pr_item_edit_text, parent, false);
    return new EditTextViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull EditTextViewHolder holder, int position) {
    DynamicInputModel item = mList.get(position);
    holder.etInputLayout.setHint(item.getTitle());
    holder.etInputText.setInputType(getInputType(item.getInputType()));
    // A recycled holder drops the watcher of its previous item and shows this item's text. Every
    // keystroke updates the bound item, so the model holds the current text without a separate
    // read at submit time.
    holder.etInputText.removeTextChangedListener(holder.watcher);
    // The old watcher must be removed before setText. setText fires watchers, so otherwise the
    // previous item's model would be overwritten with this item's text.
    holder.etInputText.setText(item.getInputData());
    holder.watcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // item is the model captured at this bind, so edits go to the right entry even after the
        // holder is reused for another position.
        item.setInputData(editable.toString());
      }
    };
    holder.etInputText.addTextChangedListener(holder.watcher);
  }

  public class EditTextViewHolder extends RecyclerView.ViewHolder {

    private final TextInputLayout etInputLayout;
    private final AutoCompleteTextView etInputText;
    private TextWatcher watcher;

    public EditTextViewHolder(@NonNull View itemView) {
      super(itemView);
      etInputLayout = itemView.findViewById(R.id.input_layout);
      etInputText = itemView.findViewById(R.id.input_edit_text);
      etInputText.setThreshold(1);
      etInputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
          if (actionId == EditorInfo.IME_ACTION_DONE) {
            try {
              // getAdapterPosition is negative while the holder has no bound position, and
              // navigation is skipped then. For row 2, findViewByPosition(3) returns null when row
              // 3 does not exist or is not laid out, and focus stays where it is. Done is consumed
              // in both cases.
              if (mRecyclerView != null && mRecyclerView.getLayoutManager() != null && getAdapterPosition() >= 0) {
                View nextChild = mRecyclerView.getLayoutManager().findViewByPosition(getAdapterPosition() + 1);
                if (nextChild != null) {
                  nextChild.setFocusable(true);
                  nextChild.setFocusableInTouchMode(true);
                  nextChild.requestFocus();
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
            return true;
          }
          return false;
        }
      });
    }
  }

  // Field input type 2 is numeric; everything else is plain text
  private int getInputType(int inputType) {
    switch (inputType) {
      case FieldInputType.number:
        return android.text.InputType.TYPE_CLASS_NUMBER;
      default:
        return android.text.InputType.TYPE_CLASS_TEXT;
    }
  }

  @Override
  public int getItemCount() {
    return mList.size();
  }
}
