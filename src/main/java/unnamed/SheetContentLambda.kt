/*
 * Composes the sheet container. It skips when its modifier is unchanged and composition can skip.
 * Otherwise it remembers a layout callback bound to state and layout, and attaches that callback
 * to the modifier under HandlerKey.instance. It then shows ContainerComposable with the given
 * colours and a wrapped ContentLambda2 that carries the remaining slots and settings.
 */
package unnamed

/** Lays out the sheet container and its [ContentLambda2] body. */
class SheetContentLambda(
  val state: SlotState,
  val layout: SheetLayout,
  val containerColor: Long,
  val contentColor: Long,
  val dismissible: Boolean,
  val level: Int,
  val header: (ComposeContext, Int) -> Unit,
  val content: (Any?, ComposeContext, Int) -> Unit,
  val footer: (ComposeContext, Int) -> Unit,
  val actions: (ComposeContext, Int) -> Unit,
  val overlay: (Any?, ComposeContext, Int) -> Unit,
  val config: ScopeUpdate,
) : (UiModifier, ComposeContext, Int) -> Unit {
  override fun invoke(modifier: UiModifier, composer: ComposeContext, changed: Int) {
    // A changed modifier contributes 4 and an unchanged one contributes 2. Reaching 18 after
    // masking with 0x5b also needs the 16 bit from the caller's changed value; without it the body
    // always runs.
    if (((if ((changed and 0xe) == 0) changed or (if ((composer as ComposeContextImpl).changed(modifier)) 4 else 2) else changed) and 0x5b) == 18 &&
      (composer as ComposeContextImpl).isSkipping()
    ) {
      composer.skipToGroupEnd()
    } else {
      val composerImpl = composer as ComposeContextImpl
      composerImpl.startReplaceableGroup(188860046)
      val stateChanged = composerImpl.changed(state)
      val callbackInvalid = stateChanged or composerImpl.changed(layout)
      var callbackValue = composerImpl.rememberedValue()
      // The layout callback is rebuilt only when state or layout changes, so the modifier handler
      // keeps a stable instance otherwise.
      if (callbackInvalid || callbackValue === SlotMarkers.empty) {
        callbackValue = StateLayoutCallback(1, state, layout)
        composerImpl.updateRememberedValue(callbackValue)
      }
      val onLayout = callbackValue as Function1<*, *>
      // Closes the group opened for the remembered callback before the container is shown.
      composerImpl.endGroup(false)
      // The two nulls and 0f leave those container options unset, while the colours are passed
      // through as received.
      ContainerComposable.show(
        ModifierExtensions.withHandler(modifier, HandlerKey.instance, CallbackWrapper(onLayout, 3)),
        null,
        containerColor,
        contentColor,
        null,
        0f,
        ComposableLambdas.wrap(
          composerImpl,
          1772955108,
          ContentLambda2(
            dismissible,
            level,
            header,
            content,
            footer,
            state,
            actions,
            overlay,
            config),
        ),
        composerImpl,
        1572864,
        50,
      )
    }
  }
}
