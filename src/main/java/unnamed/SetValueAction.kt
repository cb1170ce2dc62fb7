package unnamed

class SetValueAction(
    val source: ValueHolder,
    val target: MutableValueState,
    val type: Int
) : () -> Unit {
    /**
     * type is never read, so all instances behave alike.
     */
    override fun invoke() {
        // Every variant copies the held value into the target
        target.setValue(source.value)
    }
}
