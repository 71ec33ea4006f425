/*
 * Adds nothing to WechatCardThree; the same holders and ids apply.
 */
package unnamed;

/** The WeChat 2x1 layout with both buttons beside the logo. */
public class WechatCardFour extends WechatCardThree {
    public WechatCardFour(CardRemoteViews views) {
        super(views);
    }
}
