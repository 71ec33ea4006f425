/*
 * Hands the whole page to AlipayQuickStart2x1Fragment.addStyleCatalog, passing
 * WechatStyleUtils.KEY as the style key.
 */
package unnamed;

/** The design page of the WeChat 2x1 shortcut: its layout (style), alignment and corners. */
public class WechatQuickStart2x1Binder extends BaseDesignFragment {

    @Override
    public void onCreateCatalogs() {
        AlipayQuickStart2x1Fragment.addStyleCatalog(this, WechatStyleUtils.KEY, true);
    }
}
