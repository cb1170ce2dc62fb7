/*
 * Wraps block in an OffsetCollector and passes it to J0. The scope must be an lha, or the cast
 * throws.
 */
package unnamed

import androidx.compose.ui.input.pointer.PointerInputScope

class ScopedBlockLambda2(
    val block: Function2<Any?, Any?, Any?>
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        val collector = OffsetCollector(block, null)
        (scope as lha).J0(collector)
    }
}
