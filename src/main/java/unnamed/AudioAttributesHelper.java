/*
 * Passes an AudioAttributes builder and an int straight to AudioUtils.applyToBuilder and adds no
 * logic of its own.
 */
package unnamed;

import android.media.AudioAttributes;

public abstract class AudioAttributesHelper
{
	public static void setUsage(AudioAttributes.Builder builder, int value) {
		AudioUtils.applyToBuilder(builder, value);
	}
}
