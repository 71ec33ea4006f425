/*
 * Forwards the path of a finished pick to the design item's selectPicture. It is the only link
 * between the picker's result and the item.
 */
package unnamed;

/** A picture picked for a design item: the background, or the picture a widget shows. */
public final class PictureResultListener implements Utils.ResultListener {
    public final PictureDesign design;

    public PictureResultListener(PictureDesign design) {
        this.design = design;
    }

    @Override
    public void onResult(String path) {
        design.selectPicture(path);
    }
}
