/*
 * Stand-in for libpag's PAGFont (served as com.tencent.tav:libpag): its font registration is native
 * code, which can't load on the JVM. It registers a font file from the app's assets under a family
 * and style, as the editor does before it loads PAG text, and keeps the registered typefaces.
 * Only the members the app calls.
 */
package org.libpag;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class PAGFont {
    private static final Map<String, Typeface> registered = new HashMap<>();

    public String fontFamily = "";
    public String fontStyle = "";

    public PAGFont() {}

    public PAGFont(String fontFamily, String fontStyle) {
        this.fontFamily = fontFamily;
        this.fontStyle = fontStyle;
    }

    /** An unreadable font file registers nothing and gives a font with no family, as libpag does. */
    public static PAGFont RegisterFont(AssetManager manager, String fileName, int ttcIndex, String fontFamily, String fontStyle) {
        try (InputStream ignored = manager.open(fileName)) {
            Typeface typeface = Typeface.createFromAsset(manager, fileName);
            synchronized (registered) {
                registered.put(fontFamily + "|" + fontStyle, typeface);
            }
            return new PAGFont(fontFamily, fontStyle);
        } catch (IOException | RuntimeException e) {
            return new PAGFont();
        }
    }

    /** The typeface registered under the family and style; null (the default) when none is. */
    static Typeface typeface(String fontFamily, String fontStyle) {
        synchronized (registered) {
            return registered.get(fontFamily + "|" + fontStyle);
        }
    }
}
