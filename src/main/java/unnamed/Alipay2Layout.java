/*
 * Reuses its parent's single full-card root unchanged; only its role as a separate mode sets it
 * apart.
 */
package unnamed;

/** The Alipay 2x1 layout of the payment code: the whole card (root) is the button. */
public class Alipay2Layout extends Alipay1Layout {
    public Alipay2Layout(CardRemoteViews views) {
        super(views);
    }
}
