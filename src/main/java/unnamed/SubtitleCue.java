/*
 * A playlist segment that carries a language tag and a FrozenList built from its parts. The short
 * constructor builds a byte-range cue: the uri, key URI and IV are taken as given, with no parent,
 * an empty language, zero duration, sequence -1, a fixed start offset, no encryption, gap false
 * and no parts.
 */
package unnamed;

import java.util.List;

public final class SubtitleCue extends PlaylistSegmentBase {
    public final FrozenList items;
    public final String language;

    /**
     * This constructor takes the byte offset and length first, whereas the full constructor takes
     * them near the end.
     */
    public SubtitleCue(long byteOffset, long byteLength, String uri, String keyUri, String iv) {
        this(uri, null, "", 0L, -1, -9223372036854775807L, null, keyUri, iv, byteOffset, byteLength, false, FrozenArrayList.EMPTY);
    }

    public SubtitleCue(String uri, SubtitleCue parent, String language, long duration, int sequence, long startOffset, SegmentEncryption encryption, String keyUri, String iv, long byteOffset, long byteLength, boolean gap, List parts) {
        super(uri, parent, duration, sequence, startOffset, encryption, keyUri, iv, byteOffset, byteLength, gap);
        this.language = language;
        this.items = FrozenList.copyOf(parts);
    }
}
