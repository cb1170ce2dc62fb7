/*
 * Emits composable content chosen by choice. With 0 it lays out a Column holding two "Hello"
 * texts, the second in bodyMedium2 typography. Any other value renders ContainerComposable with
 * ColumnContentHolder.content. Both branches return early when the changed flags allow skipping
 * and the composer is skipping. The Column branch drives the composer step by step: it opens
 * replaceable groups, creates or reuses the layout node, sets its measure policy, locals and key
 * hash, then materializes the modifier, emits the children and closes the groups. invoke unboxes
 * its two arguments and forwards them to renderContent.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package unnamed

import kotlin.jvm.internal.Lambda

public class HelloContentLambda(choice: Int) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {
   public val choice: Int = choice

   public fun renderContent(composer: UiComposer, changed: Int) {
      when (choice) {
         0 -> {
            // Content is skipped only when the masked changed bits equal 2 and the composer
            // reports it may skip; otherwise it is emitted again.
            if ((changed and 0xb) == 2) {
               val skippingComposer: UiComposerImpl = composer as UiComposerImpl
               if (skippingComposer.getSkipping()) {
                  skippingComposer.skipToGroupEnd()
                  return
               }
            }
            // Column layout emitted by hand: open the groups, create or reuse the node, then update it.
            val composerImpl: UiComposerImpl = composer as UiComposerImpl
            composerImpl.startReplaceableGroup(-483455358)
            val modifier: ModifierCompanion = ModifierCompanion.instance
            val measurePolicy: LayoutMeasurePolicy = ColumnPolicies.columnMeasurePolicy(
               ArrangementHolder.verticalDefault,
               AlignmentCompanion.horizontalDefault,
               composerImpl
            )
            composerImpl.startReplaceableGroup(-1323940314)
            val keyHash: Int = composerImpl.compoundKeyHash
            val localMap: CompositionLocalSnapshot = composerImpl.currentLocalMap()
            val nodeFactory: NodeFactory = NodeSetters.nodeFactory
            val materializer: ComposableBlock = androidx.compose.ui.layout.materializerOf(modifier)
            // A layout node can only be emitted through a NodeApplier, so any other applier raises
            // an error before a node is created.
            if (composerImpl.applier !is NodeApplier) {
               ComposeErrors.invalidApplier()
               throw NullPointerException()
            }
            composerImpl.startReusableNode()
            // inserting means this spot is composed for the first time, so a fresh node comes from
            // nodeFactory. On recomposition the existing node is reused and only updated below.
            if (composerImpl.inserting) {
               composerImpl.createNode(nodeFactory)
            } else {
               composerImpl.useNode()
            }
            NodeUpdater.set(composerImpl, measurePolicy, NodeSetters.setMeasurePolicy)
            NodeUpdater.set(composerImpl, localMap, NodeSetters.setLocalMap)
            val setKeyHash: KeyHashSetter = NodeSetters.setKeyHash
            // The key hash is written to the node only on insertion or when it differs from the
            // remembered value, so unchanged recompositions skip the write.
            if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
               ComposeHelpers.updateKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
            }
            ComposeHelpers.materializeModifier(0, materializer, ComposerUpdateScope(composerImpl), composerImpl, 2058660585)
            CommonUtils.displayText("Hello", null, 0, 0L, null, null, null, composerImpl, 6, 126)
            CommonUtils.displayText("Hello", null, 0, 0L, AppTheme.typography(composerImpl).bodyMedium2, null, null, composerImpl, 6, 110)
            // Closes the node and the groups opened above; these ends must mirror the starts or
            // the composer's group nesting goes out of balance.
            ComposeHelpers.endNodeGroups(composerImpl, false, true, false, false)
            return
         }
         else -> {
            if ((changed and 0xb) == 2) {
               val skippingComposer: UiComposerImpl = composer as UiComposerImpl
               if (skippingComposer.getSkipping()) {
                  skippingComposer.skipToGroupEnd()
                  return
               }
            }
            ContainerComposable.render(null, null, 0L, 0L, null, 0.0F, ColumnContentHolder.content, composer, 1572864, 63)
            return
         }
      }
   }

   override fun invoke(composer: Any?, changed: Any?) {
      when (choice) {
         0 -> renderContent(composer as UiComposer, (changed as Number).toInt())
         else -> renderContent(composer as UiComposer, (changed as Number).toInt())
      }
   }

   public companion object {
      @JvmField
      public val helloContent: HelloContentLambda = HelloContentLambda(0)

      init {
         HelloContentLambda(1)
      }
   }
}
