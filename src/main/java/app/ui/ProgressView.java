package app.ui;

/**
 * Shows and hides a progress indicator.
 */
public interface ProgressView {

    void showProgress(int messageId);

    /**
     * The implementations shown keep the indicator visible at least 750 ms before hiding it.
     */
    void hideProgress();

}
