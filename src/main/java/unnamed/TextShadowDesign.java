/*
 * A switch that turns the text shadow on or off.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** Whether the text casts a shadow. */
public class TextShadowDesign extends SwitchDesign {
    public static final String KEY = "text_shadow";

    /**
     * The caller picks the default, which applies until the key is set.
     */
    public TextShadowDesign(boolean def) {
        super(R.string.design_text_shadow, KEY, def);
    }
}
