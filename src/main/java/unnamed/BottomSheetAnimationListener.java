/*
 * Forwards each frame's float from a ValueAnimator to a ButtonShapeDrawable held by a
 * BottomSheetBehavior, as that drawable's interpolation.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class BottomSheetAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final BottomSheetBehavior behavior;

    public BottomSheetAnimationListener(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // The field is read again on every frame rather than cached, and a frame is skipped while
        // it is null.
        ButtonShapeDrawable bottomSheetContainerBackground = behavior.Ϣ;
        if (bottomSheetContainerBackground != null) bottomSheetContainerBackground.setInterpolation(value);
    }

}
