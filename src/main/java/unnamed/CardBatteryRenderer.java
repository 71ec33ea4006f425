package unnamed;

/** The design page of the battery card: background and text. */
public class CardBatteryRenderer extends BlockBatteryRenderer {
}
