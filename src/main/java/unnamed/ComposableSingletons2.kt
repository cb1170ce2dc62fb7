/*
 * Implements one two-argument function class whose behaviour is chosen by the `index` given to its
 * constructor, with one shared instance per index 0 through 16 in the companion. Indexes 0 to 7
 * act as content lambdas that take a composer and an int of change flags. Index 8 reads menu info
 * from a state observer. Indexes 9 to 16 forward to an intrinsic measurement of a measurable item.
 */
package unnamed

internal class ComposableSingletons2(private val index: Int) : Function2<Any?, Any?, Any?> {
  override fun invoke(p0: Any?, p1: Any?): Any? = when (index) {
    0, 1, 2, 3, 4, 5, 6, 7 -> {
      // Indexes 0 to 7 return `Unit` after rendering.
      renderContent(p0 as UiComposer, (p1 as Number).toInt())
      Unit
    }

    8 -> {
      val x = p0 as ReceiverScope
      val y = p1 as ClosedStateObserver
      // The value is cast to `MenuStateInfo`, so a value of any other type throws
      // `ClassCastException`. The receiver scope `x` is not used.
      y.menuState.info.value as MenuStateInfo
    }

    else -> {
      val x = p0 as MeasurableItem
      val y = (p1 as Number).toInt()
      // Indexes 13 to 16 repeat 9 to 12 in the same order, so 9 and 13 both give the minimum
      // intrinsic width.
      when (index) {
        9 -> x.minIntrinsicWidth(y)
        10 -> x.maxIntrinsicWidth(y)
        11 -> x.minIntrinsicHeight(y)
        12 -> x.maxIntrinsicHeight(y)
        13 -> x.minIntrinsicWidth(y)
        14 -> x.maxIntrinsicWidth(y)
        15 -> x.minIntrinsicHeight(y)
        else -> x.maxIntrinsicHeight(y)
      }
    }
  }

  private fun renderContent(composer: UiComposer, changed: Int) {
    when (index) {
      0, 1, 2, 3, 4, 5 -> {
        // Indexes 0 to 5 emit nothing in either case, and the check only decides whether the group
        // is skipped. For example, `changed` = 2 masks to 2 and allows a skip, while 3 masks to 3
        // and does not.
        if ((changed and 0xb) == 2) {
          val impl = composer as UiComposerImpl
          if (impl.isSkipping()) {
            impl.skipToGroupEnd()
          }
        }
      }

      else -> {
        if ((changed and 0xb) == 2) {
          val impl = composer as UiComposerImpl
          if (impl.isSkipping()) {
            // Returning here keeps a skipped group from emitting the divider.
            impl.skipToGroupEnd()
            return
          }
        }
        // Indexes 6 and 7 draw a divider whenever the group is not skipped.
        TabRowDecorations.instance.Divider(null, 0.0f, 0L, composer, 3072, 7)
      }
    }
  }

  companion object {
    @JvmField
    val instance0 = ComposableSingletons2(0)
    @JvmField
    val instance1 = ComposableSingletons2(1)
    @JvmField
    val instance2 = ComposableSingletons2(2)
    @JvmField
    val instance3 = ComposableSingletons2(3)
    @JvmField
    val instance4 = ComposableSingletons2(4)
    @JvmField
    val instance5 = ComposableSingletons2(5)

    @JvmField
    val instance6 = ComposableSingletons2(6)
    @JvmField
    val instance7 = ComposableSingletons2(7)
    @JvmField
    val instance8 = ComposableSingletons2(8)

    @JvmField
    val instance9 = ComposableSingletons2(9)
    @JvmField
    val instance10 = ComposableSingletons2(10)
    @JvmField
    val instance11 = ComposableSingletons2(11)

    @JvmField
    val instance12 = ComposableSingletons2(12)
    @JvmField
    val instance13 = ComposableSingletons2(13)
    @JvmField
    val instance14 = ComposableSingletons2(14)

    @JvmField
    val instance15 = ComposableSingletons2(15)

    @JvmField
    val instance16 = ComposableSingletons2(16)
  }
}
