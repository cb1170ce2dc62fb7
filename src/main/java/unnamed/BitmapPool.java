/*
 * Hands out RGB_565 bitmaps sized to hold a requested byte count and tracks the live ones by
 * identity. Release removes a bitmap from that set and recycles it, so it must not be used
 * afterwards.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public final class BitmapPool
        implements ObjectPool {
    public final Set inUseBitmaps = Collections.newSetFromMap(new IdentityHashMap());

    @Override
    public final void release(Object object) {
        Bitmap bitmap = (Bitmap) object;
        // getClass acts as a null check: a null argument throws here before the set is touched.
        bitmap.getClass();
        Set set = this.inUseBitmaps;
        set.remove(bitmap);
        bitmap.recycle();
    }

    @Override
    public final Object get(int n) {
        // A 1-pixel-wide RGB_565 bitmap holds two bytes per row.
        Bitmap.Config config = Bitmap.Config.RGB_565;
        double d = n;
        // Rounds up so odd counts still fit: n = 5 gives ceil(2.5) = 3 rows, which is six bytes.
        int n2 = (int) Math.ceil(d / 2.0);
        Bitmap bitmap = Bitmap.createBitmap(1, n2, config);
        Set set = this.inUseBitmaps;
        set.add(bitmap);
        return bitmap;
    }
}
