/*
 * Base activity that applies its theme on creation and swaps fragments into a container view. Each
 * add replaces whatever fragment occupies the slot, optionally with enter and exit animations and
 * a back-stack entry.
 */
package app.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import res.FragmentAnimations;
import res.ThemeRes;

/**
 * An activity which hosts fragments.
 */
public abstract class HostActivity extends BaseActivity {

    /**
     * Adds without animation or back-stack entry, so Back does not restore the previous fragment.
     */
    protected void addFragment(Fragment fragment, int slotId, String tag) {
        addFragmentOptions(fragment, slotId, tag, false, false);
    }

    protected void addFragmentOptions(Fragment fragment, int slotId, String tag,
                                      boolean animated, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animated) {
            transaction.setCustomAnimations(FragmentAnimations.enter, FragmentAnimations.exit);
        }
        // replace removes any fragment already in slotId. With addToBackStack the transaction can
        // be undone by Back. Otherwise disallowAddToBackStack makes any later addToBackStack on
        // this transaction throw.
        transaction.replace(slotId, fragment, tag);
        (addToBackStack ? transaction.addToBackStack(null) : transaction.disallowAddToBackStack()).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set current UI theme.
        setTheme(ThemeRes.defaultTheme);
        // The second setTheme call replaces the first, so the provider's theme is the one in
        // effect.
        setTheme(getThemeProvider().themeId);

    }
}
