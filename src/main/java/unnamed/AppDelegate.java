package unnamed;

import android.app.Activity;

/** What the runtime asks of the app it runs in. */
public interface AppDelegate {
    /** The app's page for a placed widget of this class (its design page). */
    Class<? extends Activity> getActivityClass(Class<? extends BaseWidget> widgetClass);
}
