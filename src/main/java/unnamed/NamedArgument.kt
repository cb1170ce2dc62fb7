package unnamed

/**
 * An [argument] together with its [name].
 */
class NamedArgument(
    val name: String,
    val argument: ArgumentValue
)
