package app.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.auth.FirebaseUser;

import res.DataRequest;
import data.ThemeProvider;

/**
 * Base class for fragments hosted by a {@link BaseActivity}.
 */
public abstract class HostFragment extends Fragment implements ProgressView {

    /**
     * Set in onCreate. getThemeProvider and requestAuth depend on it and must not be called before
     * that.
     */
    private BaseActivity hostActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fragment could be used only with the helper activity.
        FragmentActivity activity = getActivity();
        // A host that is not a BaseActivity fails here right away rather than on later use.
        if (activity instanceof BaseActivity) {
            hostActivity = (BaseActivity) activity;
        } else {
            throw new IllegalStateException("Cannot use this fragment without the helper activity");
        }
    }

    public ThemeProvider getThemeProvider() {
        return hostActivity.getThemeProvider();
    }

    public void requestAuth(FirebaseUser prevCredential, DataRequest dataRequest,
                            String email) {
        hostActivity.requestAuth(prevCredential, dataRequest, email);
    }

}
