/*
 * Export status carrying a float percent, with value equality.
 */
package unnamed;

public final class Progress extends ExportStatus {

    public final float percent;

    public Progress(float percent) {
        this.percent = percent;
    }

    // ================================= Overrides =================================

    @Override
    public final String toString() {
        return "Progress(" +
                "percent=" + percent +
                ")";
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(percent);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Progress)) return false;

        final Progress progress = (Progress) o;
        // Float.compare makes NaN equal to NaN and 0.0f unequal to -0.0f, matching Float.hashCode
        // so equal objects share a hash.
        return Float.compare(percent, progress.percent) == 0;
    }
}
