/*
 * Static pass-throughs that fill a ViewStructure with a view's class name, content description,
 * position and size, text, and text style, each forwarding its arguments unchanged to the
 * ViewStructure method of the same name.
 */
package unnamed;

import android.view.ViewStructure;

public abstract class ViewStructureCompat {

    public static void setStructClassName(ViewStructure structure,
                                    String className) {
        structure.setClassName(className);
    }

    public static void setStructContentDescription(ViewStructure structure,
                                             CharSequence contentDescription) {
        structure.setContentDescription(contentDescription);
    }

    /**
     * left and top place the view within its parent, scrollX and scrollY are its scroll offsets,
     * and width and height give its size, all in pixels.
     */
    public static void setStructDimens(ViewStructure structure,
                                 int left, int top, int scrollX, int scrollY,
                                 int width, int height) {
        structure.setDimens(left, top, scrollX, scrollY, width, height);
    }

    public static void setStructText(ViewStructure structure,
                               CharSequence text) {
        structure.setText(text);
    }

    public static void setStructTextStyle(ViewStructure structure,
                                    float size, int fgColor, int bgColor, int style) {
        structure.setTextStyle(size, fgColor, bgColor, style);
    }
}
