package unnamed;

/** The design page of the weather chip: the bubble's items. */
public class ChipWeatherLayout extends BubbleWeatherLayout {
}
