package app.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.w_2;

import res.FragmentAnimations;
import res.ThemeRes;

/**
 * An activity which hosts fragments.
 */
public abstract class HostActivity extends BaseActivity {

    /**
     * Adds the fragment with no animation and no back-stack entry.
     */
    protected void addFragment(Fragment fragment, int slotId, String tag) {
        addFragmentOptions(fragment, slotId, tag, false, false);
    }

    protected void addFragmentOptions(Fragment fragment, int slotId, String tag,
                                      boolean animated, boolean addToBackStack) {
        w_2 transaction = getSupportFragmentManager().m();
        // The enter and exit animations from FragmentAnimations apply only when animated is true.
        if (animated) {
            transaction.q(FragmentAnimations.enter, FragmentAnimations.exit);
        }
        transaction.p(slotId, fragment, tag);
        (addToBackStack ? transaction.g(null) : transaction.l()).h();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set current UI theme.
        setTheme(ThemeRes.defaultTheme);
        // This call replaces the default theme set just above. It must run before any content view
        // is inflated.
        setTheme(getThemeProvider().themeId);

    }
}
