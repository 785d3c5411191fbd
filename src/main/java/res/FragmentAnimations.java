/*
 * Points enter and exit at the platform's built-in fade in and fade out animation ids rather than
 * at app resources.
 */
package res;

public final class FragmentAnimations {
    public static final int enter = android.R.anim.fade_in;
    public static final int exit = android.R.anim.fade_out;
}
