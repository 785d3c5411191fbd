package app.ui;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseUser;

import data.ThemeProvider;
import res.DataRequest;
import res.ThemeRes;

/**
 * Base of the app.ui screens: the theme they are started with, the result they finish with, and
 * the saving of a signed-in user's credential.
 */
public abstract class BaseActivity extends AppCompatActivity implements ProgressView {

    /**
     * Extra with the ThemeProvider to use; without it the app's theme applies.
     */
    public static final String EXTRA_THEME = "extra_theme_provider";
    public static final String EXTRA_EMAIL = "extra_email";

    public ThemeProvider getThemeProvider() {
        ThemeProvider provider = (ThemeProvider) getIntent().getSerializableExtra(EXTRA_THEME);
        return provider != null ? provider : new ThemeProvider(ThemeRes.defaultTheme);
    }

    public void finishWithResult(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }

    /**
     * There is no credential store on the device to save to, so the signed-in e-mail goes back to
     * the caller with a successful result.
     */
    public void requestAuth(FirebaseUser user, DataRequest dataRequest, String email) {
        finishWithResult(RESULT_OK, new Intent().putExtra(EXTRA_EMAIL, email != null ? email : user.getEmail()));
    }
}
