/*
 * Inflates three view bindings against the app theme and checks that each binding's fields point
 * at views in the tree it inflated. The checks are: the root is attached to the given parent, a
 * bound view's parent is the root, and the layouts have the expected number of children.
 */
package com.example.raccoon.dialogwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import com.jalnezo.comm.widget.global.databinding.CommDialogViewLaunchTypeBinding;
import com.jalnezo.comm.widget.global.databinding.CommViewFeatureBgPictureBinding;
import com.jalnezo.comm.widget.global.databinding.CommViewFeatureTextGravityBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hand-written bindings find every view they bind in the layouts the app ships. */
@RunWith(RobolectricTestRunner.class)
public class LayoutBindingsTest {

  @Test
  public void bindingsInflateTheirLayouts() {
    // Wrapping the application in R.style.Theme_DialogWidgetX gives the inflater that theme, so
    // the layouts' theme attributes resolve while they are inflated.
    Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_DialogWidgetX);
    LayoutInflater inflater = LayoutInflater.from(context);
    FrameLayout parent = new FrameLayout(context);

    // With attachToParent true the root is added to the empty parent, so it must be child 0.
    CommViewFeatureTextGravityBinding gravity = CommViewFeatureTextGravityBinding.inflate(inflater, parent, true);
    assertSame(parent.getChildAt(0), gravity.getRoot());
    assertEquals(3, gravity.gravityToggleGroup.getChildCount());

    // No parent here: the binding's root is the top of the inflated layout, and seekbarBlur must
    // sit directly in it.
    CommViewFeatureBgPictureBinding picture = CommViewFeatureBgPictureBinding.inflate(inflater);
    assertSame(picture.getRoot(), picture.seekbarBlur.getParent());

    CommDialogViewLaunchTypeBinding launch = CommDialogViewLaunchTypeBinding.inflate(inflater);
    // parentLayout is the layout's root itself, not a view nested inside it.
    assertSame(launch.getRoot(), launch.parentLayout);
    assertEquals(4, launch.parentLayout.getChildCount());
  }
}
