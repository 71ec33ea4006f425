/*
 * Reuses the root and both box holders of Alipay3Layout unchanged.
 */
package unnamed;

/** The Alipay 2x1 layout of two boxes beside the logo. */
public class Alipay4Layout extends Alipay3Layout {
    public Alipay4Layout(CardRemoteViews views) {
        super(views);
    }
}
