/*
 * Fades the host activity's window while a float ValueAnimator runs: each frame writes the
 * animated value into the window's alpha attribute and keeps dim-behind set.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.example.raccoon.dialogwidget.app.activity.main.discover.DiscoverFragment;

public final class DiscoverAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final DiscoverFragment fragment;

    public DiscoverAlphaUpdater(DiscoverFragment discoverFragment) {
        this.fragment = discoverFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        Activity activity = fragment.getActivity();
        // getActivity returns null once the fragment is detached, so later frames change nothing.
        if (activity != null) {
            Window window = activity.getWindow();
            // The animator must produce Float values, as from ValueAnimator.ofFloat; other types
            // fail this cast.
            float alpha = (Float) valueAnimator.getAnimatedValue();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.alpha = alpha;
            // Changed attributes only take effect once they are set back on the window.
            window.setAttributes(attributes);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
}
