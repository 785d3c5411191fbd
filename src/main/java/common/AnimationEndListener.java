package common;

import android.animation.Animator;

import b8.AnimationCallback;

import com.login.activity.LoginMobileActivity;

/**
 * Tells the phone login screen when its bottom section has finished showing.
 */
public class AnimationEndListener implements AnimationCallback {

    private final LoginMobileActivity activity;

    public AnimationEndListener(LoginMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        LoginMobileActivity.notifyAnimationEnd(activity, animation);
    }
}
