/*
 * Supplies the owner's default view-model creation extras as a no-argument lambda. Every variant,
 * in both invoke and defaultExtras, returns owner.defaultViewModelCreationExtras, so the variant
 * number never changes the result.
 */
package unnamed

import kotlin.jvm.internal.Lambda

public class CreationExtrasProvider(
    owner: ActivityContext,
    variant: Int,
) : Lambda<Any?>(0), Function0<Any?> {
    val variant: Int = variant
    val owner: ActivityContext = owner

    /**
     * Reads the property on each call instead of caching it.
     */
    fun defaultExtras(): CreationExtras2 {
        val variant = this.variant
        val owner = this.owner
        return when (variant) {
            0 -> owner.defaultViewModelCreationExtras
            1 -> owner.defaultViewModelCreationExtras
            2 -> owner.defaultViewModelCreationExtras
            3 -> owner.defaultViewModelCreationExtras
            4 -> owner.defaultViewModelCreationExtras
            5 -> owner.defaultViewModelCreationExtras
            else -> owner.defaultViewModelCreationExtras
        }
    }

    override fun invoke(): Any? = when (variant) {
        0 -> defaultExtras()
        1 -> defaultExtras()
        2 -> defaultExtras()
        3 -> defaultExtras()
        4 -> defaultExtras()
        5 -> defaultExtras()
        else -> defaultExtras()
    }
}
