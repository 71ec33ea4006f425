/*
 * Reuses WechatCardOne's single-button wrapping, bound to box_qrcode instead of box_scan.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The WeChat 2x1 layout with one button, the payment code's. */
public class WechatCardTwo extends WechatCardOne {
    public WechatCardTwo(CardRemoteViews views) {
        super(views, R.id.box_qrcode);
    }
}
