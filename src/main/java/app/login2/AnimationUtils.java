/*
 * Animates a view's height between two pixel values and sets a chosen visibility when the
 * animation ends. Both methods share the same body; the direction comes only from valueFrom and
 * valueTo. The view is made visible before starting, and the optional callback hears only start
 * and end.
 */
package app.login2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import b8.AnimationCallback;

public   class AnimationUtils {

    /**
     * A null view does nothing. For example, 0 to 300 over 250 ms grows the view to 300 px and
     * then applies visibilityView.
     */
    public static void expandView(final View view, final int visibilityView,
                                  final int animDuration, final int valueFrom, final int valueTo
            , final AnimationCallback animationCallback) {
        if (view != null) {
            ValueAnimator anim = ValueAnimator.ofInt(valueFrom, valueTo);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // ofInt produces Integer values, so the cast is sound.
                    int val = (Integer) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = val;
                    // The height only takes effect once the changed LayoutParams are set back on
                    // the view.
                    view.setLayoutParams(layoutParams);
                    view.requestLayout();
                }
            });

            AnimatorSet animationSet = new AnimatorSet();
            // The set's duration is applied to its single child animator.
            animationSet.setDuration(animDuration);
            animationSet.playTogether(anim);

            anim.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    if (animationCallback != null) {
                        animationCallback.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The final visibility is applied after the last height frame.
                    view.setVisibility(visibilityView);
                    if (animationCallback != null) {
                        animationCallback.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });

            // Made visible first so the height change shows while it runs.
            view.setVisibility(View.VISIBLE);
            animationSet.start();
        }
    }

    /**
     * Collapsing is just a decreasing range, for example 300 to 0 with View.GONE: visible while
     * shrinking, then gone.
     */
    public static void collapseView(final View view, final int visibilityView,
                                    final int animDuration, final int valueFrom, final int valueTo,
                                    final AnimationCallback animationCallback) {
        if (view != null) {
            ValueAnimator anim = ValueAnimator.ofInt(valueFrom, valueTo);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int val = (Integer) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = val;
                    view.setLayoutParams(layoutParams);
                    view.requestLayout();
                }
            });

            AnimatorSet animationSet = new AnimatorSet();
            animationSet.setDuration(animDuration);
            animationSet.playTogether(anim);

            anim.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    if (animationCallback != null) {
                        animationCallback.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The callback, when given, runs after the final visibility is set.
                    view.setVisibility(visibilityView);
                    if (animationCallback != null) {
                        animationCallback.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });

            view.setVisibility(View.VISIBLE);
            animationSet.start();
        }
    }
}
