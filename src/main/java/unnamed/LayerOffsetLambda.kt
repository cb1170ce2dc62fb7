/*
 * A one-argument function object whose behavior depends on kind, shared as two instances, one that
 * returns null and one that offsets a layer.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class LayerOffsetLambda(
	@JvmField val kind: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    // Kind 0 does nothing; any other kind offsets the graphics layer.
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> null
            else -> {
                // The argument must be an ActivityEvent that is also a StyleEditor, or one of
                // these casts throws.
                val scope = value as ActivityEvent
                val editor = scope as StyleEditor
                // The offset is -4 times the density, for example -8.0 at density 2.0.
                editor.applyOffset(-4 * editor.layerDensity.density)
                Unit
            }
        }
    }
	companion object {
		@JvmField
		val NoOpInstance = LayerOffsetLambda(0)
		@JvmField
		val LayerTranslationInstance = LayerOffsetLambda(1)
	}
}
