package unnamed;

/** The design page of the card clock: the block clock's items. */
public class CardClockRenderer extends BlockClockSettings {
}
