/*
 * Callback contract that receives a Bundle together with a string value.
 */
package unnamed;

import android.os.Bundle;

public interface BundleListener {

    void deliverBundle(Bundle bundle, String string);

}
