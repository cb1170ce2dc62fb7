/*
 * Base for parcelable values identified by a label, which toString returns; describeContents
 * reports no special contents.
 */
package unnamed;

public abstract class NamedValue implements ParcelableValue {
    public final String label;

    public NamedValue(String label) {
        this.label = label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
