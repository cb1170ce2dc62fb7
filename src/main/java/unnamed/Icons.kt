/*
 * Holds shared float infinity constants in one to four components, a check-mark icon built on
 * first use and then cached, and two factory helpers: a typed dynamic proxy and springSpec.
 */
package unnamed

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

object Icons {
    val posInfinity1 = qt(Float.POSITIVE_INFINITY)
    val posInfinity2 = FloatVector2(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)
    val posInfinity3 =
        FloatVector3(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)
    val posInfinity4 = FloatVector4(
        Float.POSITIVE_INFINITY,
        Float.POSITIVE_INFINITY,
        Float.POSITIVE_INFINITY,
        Float.POSITIVE_INFINITY
    )
    val negInfinity1 = qt(Float.NEGATIVE_INFINITY)
    val negInfinity2 = FloatVector2(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY)
    val negInfinity3 =
        FloatVector3(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY)
    val negInfinity4 = FloatVector4(
        Float.NEGATIVE_INFINITY,
        Float.NEGATIVE_INFINITY,
        Float.NEGATIVE_INFINITY,
        Float.NEGATIVE_INFINITY
    )

    /**
     * Backing cache for DoneIcon. The getter returns it once set, so the path is built only on the
     * first read unless this field is cleared.
     */
    var _doneIcon: ImageVector? = null
    val DoneIcon: ImageVector
        get() {
            if (_doneIcon != null) {
                return _doneIcon!!
            }
            val builder = IconBuilder("Filled.Done", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = SolidFill(ColorConstants.black)
            val path = PathCommands(1)
            // Traces the tick outline on a 24 by 24 grid: from the inner corner (9, 16.2)
            // down-left to (4.8, 12), a diagonal step to (3.4, 13.4), down to the bottom corner
            // (9, 19), up to (21, 7), a step to (19.6, 5.6), then back to (9, 16.2) and closed.
            path.moveTo(9.0f, 16.2f)
            path.lineTo(4.8f, 12.0f)
            path.lineToRelative(-1.4f, 1.4f)
            path.lineTo(9.0f, 19.0f)
            path.lineTo(21.0f, 7.0f)
            path.lineToRelative(-1.4f, -1.4f)
            path.lineTo(9.0f, 16.2f)
            path.close()
            IconBuilder.addPath(builder, path.nodes, fill)
            _doneIcon = builder.build()
            return _doneIcon!!
        }
}

/**
 * Returns null when there is no handler. Otherwise it creates a proxy that implements only c,
 * defined through the class loader of Icons, routes every call to the handler, and is cast to c.
 */
fun newProxy(c: Class<*>, invocationHandler: InvocationHandler?): Any? {
    if (invocationHandler != null) {
        return c.cast(
            Proxy.newProxyInstance(
                Icons::class.java.classLoader,
                arrayOf(c),
                invocationHandler
            )
        )
    }
    return null
}

fun springSpec(value: Float): sp<Float> {
    val initialValue = value
    return sp<Float>(initialValue, ValueProvider2.floatConverter, 0.01f, 8)
}
