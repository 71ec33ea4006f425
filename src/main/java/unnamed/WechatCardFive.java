/*
 * Adds nothing to WechatCardThree; it uses the same three holders and view ids.
 */
package unnamed;

/** The WeChat 2x1 layout with both buttons, the payment code's first. */
public class WechatCardFive extends WechatCardThree {
    public WechatCardFive(CardRemoteViews views) {
        super(views);
    }
}
