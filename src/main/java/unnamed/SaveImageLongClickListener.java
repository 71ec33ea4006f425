/*
 * Long-press handler in the external image preview that starts saving the shown image. It acts
 * only when the preview config's isNotPreviewDownload flag is set: with storage write permission
 * it records the path and a MIME type on the preview activity and opens the download dialog, and
 * without permission it asks for it. The press is consumed in every case.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.luck.picture.lib.PictureBaseActivity;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.PermissionChecker;

public final class SaveImageLongClickListener implements View.OnLongClickListener {
    public final PictureExternalPreviewActivity.SimpleFragmentAdapter adapter;
    public final String mediaPath;
    public final LocalMedia media;

    public SaveImageLongClickListener(PictureExternalPreviewActivity.SimpleFragmentAdapter adapter, String str, LocalMedia localMedia) {
        this.adapter = adapter;
        this.mediaPath = str;
        this.media = localMedia;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        PictureExternalPreviewActivity.SimpleFragmentAdapter simpleFragmentAdapter = this.adapter;
        String str = this.mediaPath;
        LocalMedia localMedia = this.media;
        PictureBaseActivity pictureBaseActivity = simpleFragmentAdapter.this$0;
        if (pictureBaseActivity.config.isNotPreviewDownload) {
            if (PermissionChecker.checkSelfPermission(pictureBaseActivity.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                simpleFragmentAdapter.this$0.downloadPath = str;
                // A remote path whose media has no MIME type gets one derived from the media's
                // path; otherwise the media's own type is used.
                String mimeType = (PictureMimeType.isHasHttp(str) && TextUtils.isEmpty(localMedia.getMimeType())) ? PictureMimeType.getImageMimeType(localMedia.getPath()) : localMedia.getMimeType();
                PictureExternalPreviewActivity pictureExternalPreviewActivity = simpleFragmentAdapter.this$0;
                // Any type this check accepts as JPG is stored as image/jpeg.
                if (PictureMimeType.isJPG(mimeType)) {
                    mimeType = "image/jpeg";
                }
                pictureExternalPreviewActivity.mMimeType = mimeType;
                simpleFragmentAdapter.this$0.showDownLoadDialog();
            } else {
                PictureBaseActivity pictureBaseActivity2 = simpleFragmentAdapter.this$0;
                // Request code 1; the answer arrives in the activity's permission callback, and no
                // dialog is shown on this press.
                PermissionChecker.requestPermissions(pictureBaseActivity2, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
            }
        }
        // Returning true consumes the long press even when nothing was done.
        return true;
    }
}
