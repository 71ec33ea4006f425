package unnamed;

/** The design page of the week clock: the month clock's items. */
public class WeekWidgetView extends MonthWidgetView {
}
