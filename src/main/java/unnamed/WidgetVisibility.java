package unnamed;

/** Whether the author line shows; it does by default. */
public final class WidgetVisibility {
    public static final String KEY = "author_visible";

    private WidgetVisibility() {
    }

    public static boolean isAuthorVisible(WidgetConfig config) {
        return config.get(KEY, Boolean.class, true);
    }
}
