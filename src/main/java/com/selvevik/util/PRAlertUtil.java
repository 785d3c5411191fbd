/*
 * Shows a success dialog, which cannot be cancelled, built from PopupEntity text on a green-tinted
 * background. Its button finishes the host activity and dismisses the dialog. Nothing is shown
 * when either the activity or the popup is null.
 */
package com.selvevik.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.selvevik.R;
import com.selvevik.model.entity.PopupEntity;

public class PRAlertUtil {
  public static void showSuccessDialog(final Activity activity, final PopupEntity popupEntity) {
    if (activity == null || popupEntity == null) {
      return;
    }

    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    LayoutInflater layoutInflaterAndroid = activity.getLayoutInflater();
    View view = layoutInflaterAndroid.inflate(R.layout.pr_dialog_success, null);
    builder.setView(view);
    final View dialogBgView = view.findViewById(R.id.layoutSuccessDialog);
    TextView txtTitle = view.findViewById(R.id.tvSuccessTitle);
    TextView txtDescription = view.findViewById(R.id.tvSuccessDescription);
    txtTitle.setText(popupEntity.getTitle());
    txtDescription.setText(popupEntity.getDescription());
    // PRUtility.getColorValue builds the color string from the green resource and "20".
    // Color.parseColor throws if that string is not a valid color.
    dialogBgView.setBackgroundColor(Color.parseColor(PRUtility.getColorValue(activity, "20", R.color.pr_green)));

    Button btnSuccess = view.findViewById(R.id.btnSuccess);
    btnSuccess.setText(popupEntity.getSubmitBtnText());
    final AlertDialog dialog = builder.create();
    // Back presses and outside taps cannot close the dialog, so the button is the only way to
    // leave it.
    dialog.setCancelable(false);
    // A transparent window background means only the inflated layout's own background is visible,
    // not the default dialog frame.
    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    btnSuccess.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        try {
          // The activity is finished before the dialog is dismissed. Any exception from either
          // call is printed and swallowed, so the click cannot crash the app.
          activity.finish();
          dialog.dismiss();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    });

    dialog.show();
  }
}
