/*
 * Adds holders for the two boxes (first_box, second_box) on top of the root, all writing into the
 * one views object.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The Alipay 2x1 layout of two boxes side by side on the card (root). */
public class Alipay3Layout extends Alipay1Layout {
    public final RemoteViewHolder firstBox;
    public final RemoteViewHolder secondBox;

    public Alipay3Layout(CardRemoteViews views) {
        super(views);
        firstBox = new RemoteViewHolder(views, R.id.first_box);
        secondBox = new RemoteViewHolder(views, R.id.second_box);
    }
}
