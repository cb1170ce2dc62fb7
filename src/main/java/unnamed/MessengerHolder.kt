/*
 * Wraps a Flutter BinaryMessenger; codecLazy is built once, on first access, and shared by every
 * instance.
 */
package unnamed

import io.flutter.plugin.common.BinaryMessenger

class MessengerHolder(
    @JvmField
    val messenger: BinaryMessenger,
) : ProgressListener {

    companion object {
        @JvmField
        val codecLazy = lazy(CompanionLazyInit.INSTANCE)
    }

}
