package unnamed

/** What the app knows of the user's remaining AI uses of a kind: unknown without a connection, or a count. */
sealed class QuotaState {
    object Disconnected : QuotaState()

    data class Connected(val remainingCount: Int) : QuotaState()
}
