/*
 * The config is fixed at construction, and run only forwards it to onRun, typed as Object.
 */
package unnamed;

/** A task that runs with the style it was queued with. */
public abstract class ConfigTask implements Runnable {
    public final WidgetConfig config;

    public ConfigTask(WidgetConfig config) {
        this.config = config;
    }

    @Override
    public void run() {
        onRun(config);
    }

    public abstract void onRun(Object msg);
}
