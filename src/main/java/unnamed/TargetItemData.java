/*
 * Works out what a goal's row shows, from its current number and its target.
 */
package unnamed;

import com.jalnezo.widget.target.db.entities.TargetItem;

/** A goal as its row shows it: the units done (current) and the percent of its target. */
public class TargetItemData {
    public TargetItem item;
    public int percent;
    public int current;

    /** The units done are the goal's done number; the percent is rounded down. */
    public void calculate() {
        current = item.currentNum;
        // With 3 done out of 8 this gives 300 / 8 = 37; 12 out of 8 gives 150. item must be set
        // and its targetNum must not be 0.
        percent = current * 100 / item.targetNum;
    }
}
