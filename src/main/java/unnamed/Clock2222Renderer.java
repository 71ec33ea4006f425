/*
 * Fills the page with a single style catalog through Clock1111Renderer's shared helper, under the
 * key analog_2222_style.
 */
package unnamed;

/** The design page of clock #2: its light or dark face and what a tap opens. */
public class Clock2222Renderer extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        Clock1111Renderer.addStyleCatalog(this, "analog_2222_style", null);
    }
}
