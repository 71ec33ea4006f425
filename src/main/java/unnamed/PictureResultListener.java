package unnamed;

/** A picture picked for the background: it becomes the widget's background. */
public final class PictureResultListener implements Utils.ResultListener {
    public final BgImageDesign design;

    public PictureResultListener(BgImageDesign design) {
        this.design = design;
    }

    @Override
    public void onResult(String path) {
        design.selectPicture(path);
    }
}
