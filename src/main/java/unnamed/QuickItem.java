/*
 * Holds one quick-start shortcut as fixed fields and carries it across a Parcel, so it can travel
 * in intents or saved state. writeToParcel and the Parcel constructor must keep the same field
 * order: id, name, iconRes, launch.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;

/** A shortcut of the quick-start widgets: one of the app's fixed catalogue (ItemListUtils). */
public class QuickItem implements Parcelable {
    public final int id;
    public final String name;
    @DrawableRes
    public final int iconRes;
    /** What it opens, as ActivityUtils.launchApp takes it (an intent URI). */
    public final String launch;

    public QuickItem(int id, String name, @DrawableRes int iconRes, String launch) {
        this.id = id;
        this.name = name;
        this.iconRes = iconRes;
        this.launch = launch;
    }

    /**
     * Java evaluates these arguments left to right, so the fields are read back in exactly the
     * order writeToParcel wrote them: int, string, int, string.
     */
    protected QuickItem(Parcel in) {
        this(in.readInt(), in.readString(), in.readInt(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(iconRes);
        dest.writeString(launch);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework looks up this static CREATOR by name to rebuild single items and arrays from a
     * Parcel.
     */
    public static final Creator<QuickItem> CREATOR = new Creator<QuickItem>() {
        @Override
        public QuickItem createFromParcel(Parcel in) {
            return new QuickItem(in);
        }

        @Override
        public QuickItem[] newArray(int size) {
            return new QuickItem[size];
        }
    };
}
