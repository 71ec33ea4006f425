/*
 * A ContextThemeWrapper that swaps in its own Resources, assets and class loader, and hands out a
 * cached LayoutInflater cloned into this context. Layouts inflated through it therefore use this
 * context's theme and resources, and create their view classes through the given loader.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.annotation.StyleRes;

/**
 * A themed context with its own Resources (so its display metrics can be rescaled alone) and its
 * own class loader for the views its layouts name.
 */
public class ThemedContext extends ContextThemeWrapper {
    /**
     * LayoutInflater loads views named by class in a layout through the context's class loader, so
     * it uses this one.
     */
    private final ClassLoader classLoader;
    private final Resources resources;
    /**
     * Created on first request and reused afterwards.
     */
    private LayoutInflater inflater;

    public ThemedContext(Context base, @StyleRes int theme, ClassLoader classLoader, Resources resources) {
        super(base, theme);
        this.classLoader = classLoader;
        this.resources = resources;
    }

    @Override
    public Resources getResources() {
        // Returns the Resources passed in instead of the base context's, so scaling their metrics
        // leaves the base context untouched.
        return resources;
    }

    @Override
    public AssetManager getAssets() {
        return resources.getAssets();
    }

    @Override
    public ClassLoader getClassLoader() {
        // Returns the loader passed in, not the base context's.
        return classLoader;
    }

    @Override
    public Object getSystemService(String name) {
        if (LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (inflater == null) {
                // Taken from the base context, because LayoutInflater.from(this) would call this
                // same method again; the clone then inflates with this context.
                inflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
            }
            return inflater;
        }
        // Other services come from the wrapped context as usual.
        return super.getSystemService(name);
    }
}
