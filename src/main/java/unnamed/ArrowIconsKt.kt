/*
 * Defines two attribute keys, built by passing gRPC attribute names to t70, and a 24 by 24 arrow
 * icon. The icon is built on first read and cached in cachedIcon.
 */
package unnamed

val securityLevelAttr = t70("io.grpc.internal.GrpcAttributes.securityLevel")

val clientEagAttrs = t70("io.grpc.internal.GrpcAttributes.clientEagAttrs")

var cachedIcon: he5? = null

// Built on first access, then served from cachedIcon.
val keyboardArrowDown: he5
    get() {
        val cached = cachedIcon
        if (cached != null) return cached

        // The builder gets the name Filled.KeyboardArrowDown, 24-unit width, height and viewport
        // values, and fixed literals for its remaining arguments.
        val builder = ge5("Filled.KeyboardArrowDown", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
        val fill = q2a(ql1.b)
        val path = bd2(1)
        path.n(7.41f, 8.59f)
        path.l(12.0f, 13.17f)
        path.m(4.59f, -4.58f)
        path.l(18.0f, 10.0f)
        path.m(-6.0f, 6.0f)
        path.m(-6.0f, -6.0f)
        path.m(1.41f, -1.41f)
        path.e()
        ge5.a(builder, path.b as ArrayList<*>, fill)
        val icon = builder.b()

        cachedIcon = icon
        return icon
    }
