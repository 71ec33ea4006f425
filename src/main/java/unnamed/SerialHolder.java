/*
 * Carries one widget's serial id, fixed when the object is built.
 */
package unnamed;

/** The serial id of a widget instance. */
public class SerialHolder {
    public final String serialId;

    public SerialHolder(String serialId) {
        this.serialId = serialId;
    }

}
