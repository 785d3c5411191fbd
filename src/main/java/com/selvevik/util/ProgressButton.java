package com.selvevik.util;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selvevik.R;

/**
 * The form's submit button: its label gives way to a spinner while a request runs.
 */
public class ProgressButton {
  private final Activity activity;
  private final TextView button;
  private final ProgressBar progress;
  private String text;

  public interface Listener {
    void onAnimationCompleted();
  }

  private ProgressButton(Activity activity) {
    this.activity = activity;
    button = activity.findViewById(R.id.btnAction);
    progress = activity.findViewById(R.id.pbAction);
  }

  public static ProgressButton newInstance(Activity activity) {
    return new ProgressButton(activity);
  }

  public ProgressButton setText(String text) {
    this.text = text;
    button.setText(text);
    return this;
  }

  public ProgressButton setOnClickListener(View.OnClickListener listener) {
    button.setOnClickListener(listener);
    return this;
  }

  public void setBackgroundTint(int colorResId) {
    button.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, colorResId)));
  }

  /**
   * Shows the spinner in place of the label; the listener runs once it shows.
   */
  public void startProgress(Listener listener) {
    button.setEnabled(false);
    button.setText("");
    progress.setVisibility(View.VISIBLE);
    button.post(listener::onAnimationCompleted);
  }

  /**
   * Marks success on the button; the listener runs once it shows.
   */
  public void revertSuccessProgress(Listener listener) {
    progress.setVisibility(View.GONE);
    button.setText("\u2713");
    button.post(listener::onAnimationCompleted);
  }

  public void revertProgress() {
    progress.setVisibility(View.GONE);
    button.setText(text);
    button.setEnabled(true);
  }
}
