/*
 * Holds the size, viewport, tint, blend mode and mirroring settings of a vector image, and
 * compares and hashes instances by those values. Each construction also takes a sequential id from
 * a counter shared by every instance and guarded by one lock. Neither equality nor hashing reads
 * uniqueId, so two equal instances still carry different ids.
 */
package unnamed

class ImageVectorData(
    val name: String,
    val defaultWidth: Float,
    val defaultHeight: Float,
    val viewportWidth: Float,
    val viewportHeight: Float,
    val tint: ItemCollection2,
    val tintColor: Long,
    val blendMode: Int,
    val autoMirror: Boolean
) {
    val uniqueId: Int
    init {
        // Reading and bumping the counter under the shared lock keeps concurrent constructions
        // from getting the same id; the first instance gets 0, the next 1.
        uniqueId = synchronized(lock) {
            nextId++
        }
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) {

            return true
        }
        if (other !is ImageVectorData) {

            return false
        }
        if (this.name != other.name) {

            return false
        }
        // Default sizes go through DpFormatter.areEqual, while viewport sizes below use plain !=.
        if (!DpFormatter.areEqual(
                this.defaultWidth,
                other.defaultWidth)) {

            return false
        }
        if (!DpFormatter.areEqual(
                this.defaultHeight,
                other.defaultHeight)) {

            return false
        }
        if (this.viewportWidth != other.viewportWidth) {

            return false
        }
        if (this.viewportHeight != other.viewportHeight) {

            return false
        }
        if (this.tint != other.tint) {

            return false
        }
        // Both colors are reinterpreted as unsigned before comparing, so the check is on the same
        // 64 bits.
        if (this.tintColor.toULong() != other.tintColor.toULong()) {

            return false
        }
        if (!BlendModeValue.areEqual(
                this.blendMode,
                other.blendMode)) {

            return false
        }
        return this.autoMirror == other.autoMirror
    }

    /**
     * Folds in the fields that equals checks, in the same order and leaving out uniqueId, with 31
     * as the multiplier at each step.
     */
    override fun hashCode(): Int {
        var result = this.name.hashCode() * 31
        result = HashCombiner.combine(this.defaultWidth, result, 31)
        result = HashCombiner.combine(this.defaultHeight, result, 31)
        result = HashCombiner.combine(this.viewportWidth, result, 31)
        result = HashCombiner.combine(this.viewportHeight, result, 31)
        result = (this.tint.hashCode() + result) * 31
        result = LongHashCombiner.combine(this.tintColor, result, 31)
        result = HashCombiner.combineInt(this.blendMode, result, 31)
        // The last field is added without a final multiply by 31.
        return this.autoMirror.hashCode() + result
    }

    companion object{
        @JvmField
        var nextId = 0

        @JvmField
        val lock = SyncLock()
    }


}
