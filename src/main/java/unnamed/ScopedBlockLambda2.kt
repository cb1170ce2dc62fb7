package unnamed

class ScopedBlockLambda2(
    val block: Function2<Any?, Any?, Any?>
) : suspend (ca8) -> Unit {
    override suspend fun invoke(scope: ca8) {
        // A new collector wraps block on every call.
        val collector = OffsetCollector(block, null)
        (scope as lha).J0(collector)
    }
}
