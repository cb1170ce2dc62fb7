/*
 * Callable that stores a TypefaceResource into a mutable state and then hands it to the callback.
 * Every branch of both when blocks does the same two steps, so kind does not change the result.
 */
package unnamed

class StateUpdateLambda2(private val value: TypefaceResource,
                         private val callback: (TypefaceResource) -> Unit,
                         private val state: MutableState3<TypefaceResource>,
                         private val kind: Int) : () -> Unit {

  override fun invoke() {
    when (kind) {
      0 -> {
        when(kind) {
          0 -> {
            // The state is set first, so the callback can already read the new value from it.
            state.value = value
            callback.invoke(value)
          }
          else -> {
            state.value = value
            callback.invoke(value)
          }
        }
      }
      else -> {
        when(kind) {
          0 -> {
            state.value = value
            callback.invoke(value)
          }
          else -> {
            state.value = value
            callback.invoke(value)
          }
        }
      }
    }
  }
}
