/*
 * Reuses the root and both box holders of Alipay3Layout unchanged.
 */
package unnamed;

/** The Alipay 2x1 layout of two boxes, the payment code's first. */
public class Alipay5Layout extends Alipay3Layout {
    public Alipay5Layout(CardRemoteViews views) {
        super(views);
    }
}
