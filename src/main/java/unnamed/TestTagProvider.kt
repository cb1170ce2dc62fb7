/*
 * Supplies a value on each call: kind 1 returns the fixed string DEFAULT_TEST_TAG, and every other
 * kind returns a new random UUID.
 */
package unnamed

import java.util.UUID

class TestTagProvider(
    private val kind: Int,
) : () -> Any {
    companion object {
        /**
         * The three shared instances cover kinds 0, 1 and 2, and instances 0 and 2 behave the
         * same.
         */
        val UUID_SUPPLIER = TestTagProvider(0)
        val TEST_TAG_SUPPLIER = TestTagProvider(1)
        val UUID_SUPPLIER_DEFAULT = TestTagProvider(2)
    }

    override fun invoke(): Any {
        return when (kind) {
            0 -> UUID.randomUUID()
            1 -> "DEFAULT_TEST_TAG"
            else -> UUID.randomUUID()
        }
    }
}
