/*
 * Value key built from width, height, name and MIME type; equals and hashCode both cover all four
 * fields, so keys with equal fields match in hash-based collections.
 */
package unnamed;

import java.util.Arrays;

public final class MediaResolutionKey {
    public final String name;
    public final String mimeType;
    public final int width;
    public final int height;

    /**
     * Takes width and height first, which differs from the order the fields are declared in.
     */
    public MediaResolutionKey(int width, int height, String name, String mimeType) {
        this.name = name;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MediaResolutionKey)) {
            return false;
        }
        MediaResolutionKey other2 = (MediaResolutionKey) other;
        if (this.width == other2.width && this.height == other2.height && Objects2.equal(this.name, other2.name) && Objects2.equal(this.mimeType, other2.mimeType)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes exactly the fields that equals compares, so equal keys give equal hashes; boxing
        // the ints lets them share one array with the strings.
        return Arrays.hashCode(new Object[]{this.name, this.mimeType, Integer.valueOf(this.width), Integer.valueOf(this.height)});
    }
}
