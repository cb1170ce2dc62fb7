/*
 * Extends Android's IInterface with one method, reset, which takes and returns nothing.
 */
package unnamed;

import android.os.IInterface;

public interface PlaybackResetter extends IInterface
{
	void reset();
}
