/*
 * Renders StreamEntity titles for the stream spinner, using the same platform dropdown-item row
 * for both the closed spinner and its dropdown list.
 */
package com.selvevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selvevik.model.entity.StreamEntity;

import java.util.List;

public class PRSpinnerAdapter extends ArrayAdapter<StreamEntity> {


  public PRSpinnerAdapter(Context context, List<StreamEntity> data) {
    // The resource id is 0 because rows are inflated in initView rather than by ArrayAdapter's own
    // view code.
    super(context, 0, data);
  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {
    return initView(position, convertView, parent);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    return initView(position, convertView, parent);
  }

  private View initView(int position, View convertView, ViewGroup parent) {
    // A given convertView is reused. If the item is null, the reused row keeps its previous text.
    if (convertView == null) {
      convertView = LayoutInflater.from(getContext()).inflate(
              android.R.layout.simple_spinner_dropdown_item, parent, false);
    }
    TextView tvName = convertView.findViewById(android.R.id.text1);
    StreamEntity model = getItem(position);
    if (model != null) {
      tvName.setText(model.getTitle());
    }
    return convertView;
  }
}
