/*
 * Describes a stroke paint style by width, miter limit, cap, join and an optional path effect,
 * with value equality. equals and hashCode read the same five fields, and toString prints cap and
 * join by name.
 */
package unnamed

class StrokeStyle(
    val width: Float = 0f,
    val miter: Float = 4f,
    val cap: Int = 0,
    val join: Int = 0,
    pathEffect: PlatformPathEffect? = null,
) : PaintStyle() {
    val pathEffect: PathEffectSpec? = pathEffect

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is StrokeStyle) {
            return false
        }
        // Width and miter are compared as floats. Cap and join go through their ops' equal, and
        // the path effect through its own equals, where two nulls count as equal.
        if (width == other.width && miter == other.miter) {
            if (!StrokeCapOps.equal(cap, other.cap)) {
                return false
            }
            if (!StrokeJoinOps.equal(join, other.join)) {
                return false
            }
            if (pathEffect != other.pathEffect) {
                return false
            }
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        // Each field is folded in with multiplier 31, starting from width. The path effect is
        // added last and contributes 0 when it is null.
        val start = width.hashCode() * 31
        val withMiter = HashMixer.mixFloat(miter, start, 31)
        val withCap = HashMixer.mixInt(cap, withMiter, 31)
        val withJoin = HashMixer.mixInt(join, withCap, 31)
        val effect = pathEffect
        return withJoin + (effect?.hashCode() ?: 0)
    }

    override fun toString(): String {
        val builder = StringBuilder("Stroke(width=").append(width).append(", miter=").append(miter)
            .append(", cap=")
        val cap = this.cap
        // Cap codes 0, 1 and 2 print as Butt, Round and Square, and join codes 0, 1 and 2 print as
        // Miter, Round and Bevel; any other code prints Unknown.
        val isButt = StrokeCapOps.equal(cap, 0)
        var joinName = "Unknown"
        val afterCap = builder.append(
            if (isButt) {
                "Butt"
            } else if (StrokeCapOps.equal(cap, 1)) {
                "Round"
            } else if (StrokeCapOps.equal(cap, 2)) {
                "Square"
            } else {
                "Unknown"
            },
        ).append(", join=")
        val join = this.join
        if (StrokeJoinOps.equal(join, 0)) {
            joinName = "Miter"
        } else if (StrokeJoinOps.equal(join, 1)) {
            joinName = "Round"
        } else if (StrokeJoinOps.equal(join, 2)) {
            joinName = "Bevel"
        }
        // With the defaults and width 2, this gives Stroke(width=2.0, miter=4.0, cap=Butt,
        // join=Miter, pathEffect=null).
        return afterCap.append(joinName).append(", pathEffect=").append(pathEffect).append(')').toString()
    }
}
