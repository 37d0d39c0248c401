// Stand-in for FlycoAnimation 1.0 (com.flyco.animation.BaseAnimatorSet): an AnimatorSet a subclass fills for a view, written from this project's callers.
package com.flyco.animation;

import android.animation.AnimatorSet;
import android.view.View;

public abstract class BaseAnimatorSet {
    protected AnimatorSet animatorSet = new AnimatorSet();
    protected long duration = 500;

    public abstract void setAnimation(View view);

    public BaseAnimatorSet duration(long duration) {
        this.duration = duration;
        return this;
    }

    public void playOn(View view) {
        // Unlike FlycoAnimation, the view's alpha, scale and translation are not reset first.
        animatorSet = new AnimatorSet();
        setAnimation(view);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }
}
