/*
 * Builds and updates the layered background of a MaterialButton. rebuildRippleBackground assembles
 * a RippleDrawable whose content is an InsetDrawable around a two-layer LayerDrawable, a
 * transparent surface shape at index 0 and the filled, stroked shape at index 1, with an opaque
 * shape as the ripple mask; the getters walk that structure by index and return null until the
 * first rebuild. The public fields hold the shape, insets, stroke, tint and ripple settings the
 * rebuild reads, so they must be set before it runs. setShapeAppearance and updateTint change the
 * existing shapes, while updatePadding rebuilds the background unless backgroundSet is true.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.raccoon.dialogwidget.R;
import com.google.android.material.button.MaterialButton;

public class MaterialButtonHelper {

    public final MaterialButton button;

    public ShapeAppearanceModel shapeModel;

    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public int insetBottom;

    public int cornerRadius;

    public int strokeWidth;

    public ColorStateList strokeColor;

    @Nullable
    public ColorStateList backgroundTint;

    @Nullable
    public PorterDuff.Mode tintMode;

    @Nullable
    public ColorStateList rippleColor;

    @Nullable
    public Drawable maskDrawable;

    public boolean checkable;

    /**
     * Declared as LayerDrawable but holds the RippleDrawable built by rebuildRippleBackground;
     * every getter indexes into it.
     */
    public LayerDrawable rippleDrawable;

    /**
     * Applied to the filled shape after each rebuild.
     */
    public int rippleAlpha;

    /**
     * When true, the surface layer takes the theme's colorSurface instead of staying transparent.
     */
    public boolean surfaceColorEnabled = false;
    /**
     * When true, updatePadding leaves the background alone and only shifts the padding.
     */
    public boolean backgroundSet = false;
    public boolean dirtyFlag = false;

    public MaterialButtonHelper(MaterialButton button, @NonNull ShapeAppearanceModel shapeAppearance) {
        this.button = button;
        this.shapeModel = shapeAppearance;
    }

    @Nullable
    public ContentShapeDrawable getContentShape() {
        // With more than two layers the content shape is taken from index 2, otherwise from index
        // 1; fewer than two layers yields null.
        if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 1) {
            return rippleDrawable.getNumberOfLayers() > 2
                    ? (ContentShapeDrawable) rippleDrawable.getDrawable(2)
                    : (ContentShapeDrawable) rippleDrawable.getDrawable(1);
        } else {
            return null;
        }
    }

    @Nullable
    public ButtonShapeDrawable getMaterialShape() {
        return getShapeDrawable(/* forSurfaceColor= */ false);
    }

    @Nullable
    public final ButtonShapeDrawable getShapeDrawable(boolean forSurfaceColor) {
        if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 0) {
            // Layer 0 of the ripple is the InsetDrawable, whose inner LayerDrawable holds the
            // surface shape at index 0 and the filled shape at index 1.
            LayerDrawable backLayerDrawable =
                    (LayerDrawable) ((InsetDrawable) rippleDrawable.getDrawable(0)).getDrawable();
            return ((ButtonShapeDrawable) backLayerDrawable.getDrawable(forSurfaceColor ? 0 : 1));
        } else {
            return null;
        }
    }

    @Nullable
    public final ButtonShapeDrawable getSurfaceShape() {
        return getShapeDrawable(/* forSurfaceColor= */ true);
    }

    public void setShapeAppearance(@NonNull ShapeAppearanceModel shapeAppearance) {
        // The model is kept so later rebuilds use it, then pushed into whichever shapes already
        // exist; invalidateSelf makes each one redraw.
        this.shapeModel = shapeAppearance;

        if (getMaterialShape() != null) {
            ButtonShapeDrawable shape = getMaterialShape();
            shape.shapeState.shapeAppearance = shapeAppearance;
            shape.invalidateSelf();
        }
        if (getSurfaceShape() != null) {
            ButtonShapeDrawable surfaceShape = getSurfaceShape();
            surfaceShape.shapeState.shapeAppearance = shapeAppearance;
            surfaceShape.invalidateSelf();
        }
        if (getContentShape() != null) {
            getContentShape().setShapeAppearanceModel(shapeAppearance);
        }
    }

    public final void updatePadding(int left, int right) {
        // Padding is read before the rebuild so the shift below is measured against the values in
        // effect now.
        int materialButtonPaddingStart = button.getPaddingStart();
        int materialButtonPaddingTop = button.getPaddingTop();
        int materialButtonPaddingEnd = button.getPaddingEnd();
        int materialButtonPaddingBottom = button.getPaddingBottom();

        int oldInsetTop = insetTop;
        int oldInsetBottom = insetBottom;
        // The first argument becomes the top inset and the second the bottom inset.
        insetBottom = right;
        insetTop = left;
        if (!backgroundSet) {
            rebuildRippleBackground();
        }
        // Padding moves by the change in inset so the content keeps its distance from the visible
        // shape; with top padding 10, old inset 4 and new inset 6, the top padding becomes 12.
        button.setPaddingRelative(
                materialButtonPaddingStart,
                materialButtonPaddingTop + left - oldInsetTop,
                materialButtonPaddingEnd,
                materialButtonPaddingBottom + right - oldInsetBottom);
    }

    public final void rebuildRippleBackground() {
        // Background ButtonShapeDrawable that fills the shape area.
        ButtonShapeDrawable filledBackgroundButtonShape = new ButtonShapeDrawable(shapeModel);
        filledBackgroundButtonShape.initializeElevation(button.getContext());
        filledBackgroundButtonShape.setTintList(backgroundTint);
        if (tintMode != null) {
            filledBackgroundButtonShape.setTintMode(tintMode);
        }

        // Stroke
        filledBackgroundButtonShape.setStrokeStyle(strokeWidth, strokeColor);

        // Transparent layer that carries the surface color.
        ButtonShapeDrawable transparentLayerButtonShape = new ButtonShapeDrawable(shapeModel);
        transparentLayerButtonShape.setTint(Color.TRANSPARENT);
        // Takes the same stroke width as the filled shape, and colorSurface only when
        // surfaceColorEnabled is set.
        transparentLayerButtonShape.setSurfaceTint(
                strokeWidth,
                surfaceColorEnabled ? ThemeColors.getColor(button, R.attr.colorSurface) : Color.TRANSPARENT);

        // Ripple mask.
        maskDrawable = new ButtonShapeDrawable(shapeModel);
        // An opaque mask limits the ripple to the shape's outline.
        maskDrawable.setTint(0xff_ff_ff_ff);

        ColorStateList stateList = RippleColors.sanitize(rippleColor);

        // The insets shrink the visible background inside the button's bounds, and the layer order
        // draws the surface shape beneath the filled shape.
        rippleDrawable = new RippleDrawable(stateList, new InsetDrawable(
                new LayerDrawable(new Drawable[] {transparentLayerButtonShape, filledBackgroundButtonShape}),
                insetLeft, insetTop, insetRight, insetBottom),
                maskDrawable);

        button.setInternalBackground(rippleDrawable);
        // Must come after rippleDrawable is assigned, because getMaterialShape reads that field.
        ButtonShapeDrawable shapeDrawable = getMaterialShape();
        if (shapeDrawable != null) {
            shapeDrawable.setRippleAlpha(rippleAlpha);
        }
    }

    public final void updateTint() {
        ButtonShapeDrawable materialShape = getMaterialShape();
        ButtonShapeDrawable surfaceShape = getSurfaceShape();
        // Both updates are skipped before the first rebuild, and the surface shape is only touched
        // when the filled shape exists.
        if (materialShape != null) {
            materialShape.setStrokeStyle(strokeWidth, strokeColor);

            if (surfaceShape != null) {
                surfaceShape.setSurfaceTint(
                        strokeWidth,
                        surfaceColorEnabled ? ThemeColors.getColor(button, R.attr.colorSurface) : Color.TRANSPARENT);
            }
        }
    }
}
