/*
 * Hosts a widget's design page. onCreateView clears the catalogs and calls the subclass's
 * onCreateCatalogs, which adds them through addCatalog and fills them; each catalog becomes a tab,
 * and selecting a tab rebuilds the items area through showCatalog. The items read and edit the
 * preview widget's style, found in AppWidgetCenter's serial preview cache under _serial_id, and
 * notifyChanged asks the centre to redraw that preview. Activity results go to Utils first, then
 * to every item of every catalog.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.raccoon.dialogwidget.R;
import com.example.raccoon.dialogwidget.databinding.FragmentWidgetDesignBinding;
import com.google.android.material.tabs.TabLayout;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A widget's design page (named by its @WidgetBinding): tabs of design items (catalogs) that edit
 * the style of the preview widget named by the _serial_id argument. Each change redraws the
 * preview.
 */
public abstract class BaseDesignFragment extends Fragment {
    public final List<Catalog> catalogs = new ArrayList<>();
    private FragmentWidgetDesignBinding binding;

    /** A tab of design items; commit() once its items are added. */
    public class Catalog {
        @DrawableRes
        public final int icon;
        public final String title;
        public final List<BaseBindingHolder<?>> items = new ArrayList<>();

        public Catalog(@DrawableRes int icon, String title) {
            this.icon = icon;
            this.title = title;
        }

        /** Adds an item built by its no-argument constructor. */
        public void add(Class<? extends BaseBindingHolder> itemClass) {
            // The item class needs a public no-argument constructor. Any reflection failure is
            // rethrown as IllegalArgumentException naming the class, so a bad item fails while the
            // catalogs are being built.
            try {
                items.add(itemClass.getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("design item " + itemClass.getName(), e);
            }
        }

        /**
         * Only the items present now get their host; an item added after commit has no host when
         * it calls notifyChanged.
         */
        public void commit() {
            for (BaseBindingHolder<?> item : items) {
                item.host = BaseDesignFragment.this;
            }
        }
    }

    public abstract void onCreateCatalogs();

    /**
     * The background tab (picture or colour, alpha, corners) and the text tab (colour, size) that
     * card pages share; the text tab is returned for the page's own items, uncommitted.
     */
    public Catalog addCardCatalogs() {
        // The background tab is added before the text tab, so it appears first; its items are
        // fixed and committed here.
        Catalog bgCatalog = addCatalog(R.drawable.ic_tab_background, getString(R.string.design_bg_title));
        bgCatalog.add(BgImageDesign.class);
        bgCatalog.add(BgAlphaDesign.class);
        bgCatalog.add(BgCornerDesign.class);
        bgCatalog.commit();
        Catalog fontCatalog = addCatalog(R.drawable.ic_tab_font, getString(R.string.design_font_title));
        fontCatalog.add(TextColorDesign.class);
        fontCatalog.add(TextSizeDesign.class);
        return fontCatalog;
    }

    public Catalog addCatalog(@DrawableRes int icon, String title) {
        Catalog catalog = new Catalog(icon, title);
        catalogs.add(catalog);
        return catalog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentWidgetDesignBinding.inflate(inflater, container, false);
        // The catalogs list belongs to the fragment and outlives its view, so without this every
        // recreated view would add each catalog a second time.
        catalogs.clear();
        onCreateCatalogs();
        for (Catalog catalog : catalogs) {
            binding.catalogTabs.addTab(binding.catalogTabs.newTab().setIcon(catalog.icon).setText(catalog.title));
        }
        binding.catalogTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showCatalog(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        if (!catalogs.isEmpty()) {
            // the tab the widget asked for (BaseWidget.showPermissionHint), else the first
            String wanted = getArguments() == null ? null : getArguments().getString("_catalog");
            int first = 0;
            // Keeps the last catalog whose title matches; a null or unmatched _catalog leaves the
            // first tab (0).
            for (int i = 0; i < catalogs.size(); i++) {
                if (catalogs.get(i).title.equals(wanted)) {
                    first = i;
                }
            }
            binding.catalogTabs.selectTab(binding.catalogTabs.getTabAt(first));
            // Called directly because, for index 0, the tab was already selected when it was added
            // (before the listener existed), and selecting it again does not reach onTabSelected.
            showCatalog(first);
        }
        return binding.getRoot();
    }

    public void showCatalog(int index) {
        // Every item's views are thrown away and inflated again, so each createView makes a new
        // binding and onBind runs again with the current style.
        binding.itemsLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (BaseBindingHolder<?> item : catalogs.get(index).items) {
            binding.itemsLayout.addView(item.createView(inflater));
            // Every item is bound to the same style object, so an edit made by one item is what
            // the others and the preview read.
            item.onBind(getConfig());
        }
    }

    public String getSerialId() {
        return requireArguments().getString("_serial_id");
    }

    /** The preview widget's style, which the items edit in place. */
    public WidgetConfig getConfig() {
        // Assumes the cache holds an entry for this serial id while the page is shown; the items
        // edit this object directly, not a copy made here.
        return AppWidgetCenter.instance.serialPreviewCache.get(getSerialId()).value.widget.getConfig();
    }

    public void notifyChanged() {
        AppWidgetCenter.instance.refreshWidgetBySerial(getSerialId());
    }

    /**
     * Where this widget instance keeps its files (pictures the user picks): when the page designs
     * a placed widget of its kind (_system_widget_id), that widget's, as it keeps its own folder.
     */
    public File getStorageDir() {
        BaseWidget preview = AppWidgetCenter.instance.serialPreviewCache.get(getSerialId()).value.widget;
        // -1 when the page was not opened for a placed widget. The placed widget's folder is used
        // only when its class is exactly the preview's, otherwise the preview's folder is used.
        RunningWidget placed = AppWidgetCenter.instance.runningWidgets.get(requireArguments().getInt("_system_widget_id", -1));
        return (placed != null && placed.widget.getClass() == preview.getClass() ? placed.widget : preview).getFilesDir();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utils.onActivityResult(requireContext(), requestCode, resultCode, data);
        // Every item receives every result, so each item must check requestCode itself.
        for (Catalog catalog : catalogs) {
            for (BaseBindingHolder<?> item : catalog.items) {
                item.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
