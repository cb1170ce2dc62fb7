package unnamed

class ResetSelectionLambda(
    val first: w87<Int?>,
    val second: w87<Int?>,
) : suspend (g82) -> Unit {
    override suspend fun
            invoke(scope: g82) {
        // Both holders get -1, not null.
        first.value = -1
        second.value = -1
    }
}
