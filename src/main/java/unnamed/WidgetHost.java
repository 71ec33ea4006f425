/*
 * Lets a widget ask whoever shows it to redraw it.
 */
package unnamed;

/** Where a widget's redraw requests go: the home screen for a placed one, the app for a preview. */
public interface WidgetHost {
    void onWidgetChanged(BaseWidget widget);
}
