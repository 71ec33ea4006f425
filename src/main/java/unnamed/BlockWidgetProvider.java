package unnamed;

/** The design page of the weather block: the card's items. */
public class BlockWidgetProvider extends CardWeatherLayout {
}
