/*
 * Serves as both the Glide model and its cache key for an app icon: two keys are equal only when
 * package and icon pack match, and the disk cache key hashes the same text that toString builds.
 * Loader gets the drawable through loadDrawable, renders it into a bitmap and hands it to Glide,
 * while Module adds a factory for that Loader to Glide's registry so requests with this model
 * reach it. An icon pack is searched through its appfilter.xml for an item whose component names
 * the package; otherwise the app's own icon is used.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.GlideModule;

import org.xmlpull.v1.XmlPullParser;

import java.security.MessageDigest;
import java.util.Objects;

/**
 * An app's icon for Glide: the model its Loader draws (the app's own icon, or the icon pack's
 * drawable for it, by the pack's appfilter.xml), and its cache key. The Module, named in the
 * manifest, registers the Loader.
 */
public final class IconCacheKey implements Key {
    /**
     * Part of equality and of the cache key, together with the pack, so each app and pack pair is
     * cached apart.
     */
    public final String packageName;
    /** The icon pack's package; null or empty for the app's own icon. */
    public final String iconPack;

    public IconCacheKey(String packageName, String iconPack) {
        this.packageName = packageName;
        this.iconPack = iconPack;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // CHARSET is Glide Key's UTF-8 charset; hashing toString keeps the disk key in step with
        // equals, since both use package and pack.
        messageDigest.update(toString().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        // equals and hashCode must agree for Glide's memory cache, and both use exactly these two
        // fields.
        return o instanceof IconCacheKey && Objects.equals(packageName, ((IconCacheKey) o).packageName)
                && Objects.equals(iconPack, ((IconCacheKey) o).iconPack);
    }

    @Override
    public int hashCode() {
        return Objects.hash(packageName, iconPack);
    }

    @NonNull
    @Override
    public String toString() {
        // A null pack shows as "null" here, so a null pack and an empty one give different keys,
        // though both load the app's own icon.
        return "icon:" + packageName + "@" + iconPack;
    }

    /** The icon's drawable; throws when neither the app nor the pack has it. */
    Drawable loadDrawable(Context context) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        // Only a non-empty pack is searched; otherwise the app's icon is loaded directly.
        if (iconPack != null && !iconPack.isEmpty()) {
            // The pack's resources, used both to find its appfilter and to load the matched
            // drawable.
            Resources res = pm.getResourcesForApplication(iconPack);
            // getIdentifier returns 0 when the pack has no appfilter.xml; the parser is then null,
            // the loop never runs, and the app's own icon is used.
            int filter = res.getIdentifier("appfilter", "xml", iconPack);
            // try-with-resources closes the parser at the end, and a null resource is simply
            // skipped at close.
            try (android.content.res.XmlResourceParser parser = filter == 0 ? null : res.getXml(filter)) {
                while (parser != null && parser.next() != XmlPullParser.END_DOCUMENT) {
                    // Only start tags carry attributes; for any other event component stays null.
                    String component = parser.getEventType() == XmlPullParser.START_TAG ? parser.getAttributeValue(null, "component") : null;
                    // Any component containing "{" + package + "/" matches, so every activity
                    // entry of that package counts; the first item whose drawable resolves wins.
                    if (component != null && component.contains("{" + packageName + "/")) {
                        int drawable = res.getIdentifier(parser.getAttributeValue(null, "drawable"), "drawable", iconPack);
                        // A drawable name missing from the pack gives 0, and the scan goes on to
                        // later items.
                        if (drawable != 0) {
                            return res.getDrawable(drawable, null);
                        }
                    }
                }
            } catch (Exception e) {
                // Parse and resource errors are logged and the app's own icon is tried instead.
                Logger.error("icon pack " + iconPack + ": " + e);
            }
        }
        // Throws NameNotFoundException when the package is not installed; Loader reports that to
        // Glide as a failed load.
        return pm.getApplicationIcon(packageName);
    }

    public static class Loader implements ModelLoader<IconCacheKey, Bitmap> {
        private final Context context;

        public Loader(Context context) {
            // The application context is kept, so the loader does not hold on to an activity.
            this.context = context.getApplicationContext();
        }

        @Override
        public LoadData<Bitmap> buildLoadData(@NonNull IconCacheKey model, int width, int height, @NonNull Options options) {
            // The model itself is the source key, so equal keys share cached bitmaps.
            return new LoadData<>(model, new DataFetcher<Bitmap>() {
                @Override
                public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Bitmap> callback) {
                    try {
                        // All work happens synchronously inside loadData, so cancel and cleanup
                        // have nothing to stop or release.
                        Drawable icon = model.loadDrawable(context);
                        // A drawable with no intrinsic size is drawn at 96 by 96 px; the requested
                        // width and height are not used here.
                        int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 96;
                        int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 96;
                        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                        icon.setBounds(0, 0, w, h);
                        icon.draw(new Canvas(bitmap));
                        callback.onDataReady(bitmap);
                    } catch (PackageManager.NameNotFoundException e) {
                        // Only NameNotFoundException is caught here and reported to Glide as a
                        // failed load.
                        callback.onLoadFailed(e);
                    }
                }

                @Override
                public void cleanup() {
                }

                @Override
                public void cancel() {
                }

                @NonNull
                @Override
                public Class<Bitmap> getDataClass() {
                    return Bitmap.class;
                }

                @NonNull
                @Override
                public DataSource getDataSource() {
                    // LOCAL tells Glide the data comes from the device, not from a remote source.
                    return DataSource.LOCAL;
                }
            });
        }

        @Override
        public boolean handles(@NonNull IconCacheKey model) {
            // Every IconCacheKey is accepted.
            return true;
        }
    }

    /** Registers the Loader with Glide (named as a GlideModule in the manifest). */
    @SuppressWarnings("deprecation")
    public static class Module implements GlideModule {
        @Override
        public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        }

        @Override
        public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
            // append places this loader after any already registered for IconCacheKey to Bitmap;
            // each build creates a Loader from the context given to registerComponents.
            registry.append(IconCacheKey.class, Bitmap.class, new ModelLoaderFactory<IconCacheKey, Bitmap>() {
                @NonNull
                @Override
                public ModelLoader<IconCacheKey, Bitmap> build(@NonNull MultiModelLoaderFactory multiFactory) {
                    return new Loader(context);
                }

                @Override
                public void teardown() {
                }
            });
        }
    }
}
