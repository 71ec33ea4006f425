/*
 * Uses the same shared catalog builder as the 2x1 page, but passes null where that page passes its
 * style key.
 */
package unnamed;

/** The design page of the WeChat 2x2 shortcut: its logo, alignment and corners. */
public class WechatQuickStart2x2Binder extends BaseDesignFragment {

    @Override
    public void onCreateCatalogs() {
        AlipayQuickStart2x1Fragment.addStyleCatalog(this, null, true);
    }
}
