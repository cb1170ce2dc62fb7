/*
 * Stand-in for the app protector's runtime check (np.Guard, not served): at start it verifies that
 * the installed package is the protected build. That check stays in force: this stand-in cannot
 * verify any installation, so it always refuses.
 */
package np;

import android.content.Context;

public final class Guard {
    private Guard() {
    }

    public static boolean check(Context context) {
        return false;
    }
}
