package unnamed

/**
 * Reads one value of a [RemoteRoot]: kind 0 the enabled flag, kinds 1 and 2 the
 * component's current index, any other kind whether the source is active.
 */
class RemoteFlagProvider(
    val owner: RemoteRoot,
    val kind: Int,
) : () -> Any? {

    fun componentValue(): Int? = ((owner as RemoteState).component as ComponentSlot).delegate.currentIndex()

    /**
     * Kinds 1 and 2 give the same value; every branch casts owner to RemoteState.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> (owner as RemoteState).enabled
        1 -> componentValue()
        2 -> componentValue()
        else -> (owner as RemoteState).source.isActive()
    }
}
