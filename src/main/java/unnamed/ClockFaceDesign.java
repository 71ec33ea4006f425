/*
 * A seekbar item that passes the key clock_face, the range 0 to 8 and the caller's def on to
 * SeekbarDesign.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** Which of the analog clock faces (ActivityUtils.loadFace) the clock shows. */
public class ClockFaceDesign extends SeekbarDesign {
    public static final String KEY = "clock_face";

    public ClockFaceDesign(int def) {
        super(R.string.design_clock_face, KEY, 0, 8, def);
    }
}
