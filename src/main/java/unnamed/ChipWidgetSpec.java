package unnamed;

/** The design page of the usage chip: the bubble's items. */
public class ChipWidgetSpec extends BubbleWidgetSpec {
}
