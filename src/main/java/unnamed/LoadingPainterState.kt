/*
 * Holds a nullable xv7 painter as an o50 variant whose a(), equality, hash and text form all
 * depend on that painter alone.
 */
package unnamed

class LoadingPainterState1(val painter: xv7?) :
    o50() {
    override fun a(): xv7? {
        return painter
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is LoadingPainterState1) {
            return false
        }
        val a = other as LoadingPainterState1
        if (painter != a.painter) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val a = painter
        // A null painter hashes to 0, so two null-painter states are equal and hash alike.
        return a?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Loading(painter=" + painter + ")"
    }
}
