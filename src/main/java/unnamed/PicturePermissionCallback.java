/*
 * Permission callback that, once every requested permission is granted, opens an image picker,
 * saves into a picture folder under the host's storage directory and sends the result to
 * PictureResultListener.
 */
package unnamed;

import com.permissionx.guolindev.callback.RequestCallback;

import java.io.File;
import java.util.List;

public final class PicturePermissionCallback implements RequestCallback {
    public final PictureDesign design;

    public PicturePermissionCallback(PictureDesign design) {
        this.design = design;
    }

    @Override
    public final void onResult(boolean allGranted, List grantedList, List deniedList) {
        // If any permission is denied, nothing is opened and no result arrives.
        if (allGranted) {
            Utils.openImagePicker(1000, Utils.concat(new StringBuilder().append(design.host.getStorageDir().getAbsolutePath()), File.separator, "picture"), design.getPickerTarget()).forResult(new PictureResultListener(design));
        }
    }
}
