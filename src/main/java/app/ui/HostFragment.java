package app.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.e_2;

import com.google.firebase.auth.y_2;

import res.DataRequest;
import data.ThemeProvider;

/**
 * Base class for fragments hosted by a {@link BaseActivity}.
 */
public abstract class HostFragment extends Fragment implements ProgressView {

    /**
     * Set in K0. getComponentHolder and requestAuth depend on it and must not be called before
     * that.
     */
    private BaseActivity hostActivity;

    @Override
    public void K0(Bundle savedInstanceState) {
        super.K0(savedInstanceState);

        // Fragment could be used only with the helper activity.
        e_2 activity = s();
        // A host that is not a BaseActivity fails here right away rather than on later use.
        if (activity instanceof BaseActivity) {
            hostActivity = (BaseActivity) activity;
        } else {
            throw new IllegalStateException("Cannot use this fragment without the helper activity");
        }
    }

    public ThemeProvider getComponentHolder() {
        return hostActivity.getThemeProvider();
    }

    public void requestAuth(y_2 prevCredential, DataRequest dataRequest,
                            String email) {
        hostActivity.requestAuth(prevCredential, dataRequest, email);
    }

}
