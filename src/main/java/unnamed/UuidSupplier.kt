/*
 * Index 0 returns a fresh random UUID string on every call. Every other index, THIRD_FACTORY
 * included, returns null.
 */
package unnamed

import java.util.UUID

class UuidSupplier(private val index: Int): () -> Object?{
    companion object {
        val UUID_FACTORY = UuidSupplier(0)
        val NULL_FACTORY = UuidSupplier(1)
        val THIRD_FACTORY = UuidSupplier(2)
    }

    override fun invoke(): Object? {
        return when(index){
            0 -> UUID.randomUUID().toString() as Object
            else -> null

        }
    }


}
