/*
 * Wraps a TextCue built from styled text and positioning values, and keeps a separate line type
 * alongside it.
 */
package unnamed;

import android.text.Layout;
import android.text.SpannableStringBuilder;

public final class SubtitleCueBuilder {
    public final int lineType;
    public final TextCue cue;
    public static final IndexedCreator CREATOR;

    public SubtitleCueBuilder(SpannableStringBuilder spannableStringBuilder, Layout.Alignment alignment, float f, int n, float f2, int n2, boolean bl, int n3, int n4) {
        if (!bl) {
            // When the flag is false, the supplied color argument is replaced by -1 << 24 before
            // the cue is built.
            n3 = -1 << 24;
        }
        // Text, alignment and the caller's position values fill the leading slots; the flag and
        // the chosen color go near the end.
        this.cue = new TextCue((CharSequence) spannableStringBuilder, alignment, null, null, f, 0, n, f2, n2, Integer.MIN_VALUE, -3.4028235E38f, -3.4028235E38f, -3.4028235E38f, bl, n3, Integer.MIN_VALUE, 0.0f);
        this.lineType = n4;
    }

    static {
        CREATOR = new IndexedCreator(29);
    }
}
