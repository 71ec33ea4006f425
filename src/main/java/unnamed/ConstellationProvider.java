/*
 * Adds the card catalogs, then a catalog holding one vertical choice list of signs. The list keeps
 * the sign's name rather than its position, and reads and writes it through
 * ConstellationConfigHelper's key.
 */
package unnamed;

import android.widget.LinearLayout;

import com.example.raccoon.dialogwidget.R;

/** The design page of the horoscope: background, text colour and size, and the sign. */
public class ConstellationProvider extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        addCardCatalogs().commit();

        // This is the same array that labels the choices, so row i of the list and signs[i] name
        // the same sign.
        final String[] signs = getResources().getStringArray(R.array.constellation_names);
        BaseDesignFragment.Catalog signCatalog = addCatalog(R.drawable.ic_tab_info, getString(R.string.design_constellation));
        signCatalog.items.add(new ChoiceDesign(R.string.design_constellation, R.array.constellation_names, ConstellationConfigHelper.KEY, -1) {
            @Override
            public void onBind(WidgetConfig config) {
                super.onBind(config);
                // Set after super.onBind so it is not replaced by the base binding.
                binding.choiceGroup.setOrientation(LinearLayout.VERTICAL);
            }

            @Override
            protected boolean isCurrent(WidgetConfig config, int position) {
                // When no sign is stored the helper returns null, equals is false for every row,
                // and so no row is marked.
                return signs[position].equals(ConstellationConfigHelper.getConstellationName(config));
            }

            @Override
            protected void choose(WidgetConfig config, int position) {
                config.put(ConstellationConfigHelper.KEY, signs[position]);
            }
        });
        signCatalog.commit();
    }
}
