/*
 * Base for design items that pick a picture. pickPicture requests READ_MEDIA_IMAGES on Android 13
 * and later, or READ_EXTERNAL_STORAGE before that, and PicturePermissionCallback carries the
 * request on to the picker.
 */
package unnamed;

import android.Manifest;
import android.os.Build;

import androidx.fragment.app.Fragment;

import com.permissionx.guolindev.PermissionX;

/**
 * A design item that picks a picture from the phone: it asks for storage, then the picker copies
 * the picture into the widget's picture folder (PicturePermissionCallback) and hands it to
 * selectPicture.
 */
public abstract class PictureDesign<VB extends RootBinding> extends BaseBindingHolder<VB> {
    public void pickPicture() {
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        PermissionX.init(host).permissions(permission).request(new PicturePermissionCallback(this));
    }

    /** The fragment the picker reports its result to. */
    public Fragment getPickerTarget() {
        return host;
    }

    /** The picked picture, copied into the widget's picture folder. */
    public abstract void selectPicture(String path);
}
