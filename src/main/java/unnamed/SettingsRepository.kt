/*
 * Exposes settings from a preferences data store on Context. Read errors go through
 * ReadErrorHandler, and the stream is mapped through this repository. Creating an instance
 * immediately launches a collector on backgroundDispatcher, so construction itself starts
 * background work.
 */
package unnamed

import android.content.Context
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch

/**
 * Wraps a data store whose flow starts being collected on [backgroundDispatcher].
 */
class SettingsRepository(
    val context: Context,
    val backgroundDispatcher: CoroutineContext
) : SettingsSource {

    val cachedValue = AtomicReference<Any?>()

    val dataFlow =
        MappedFlow(CatchingFlow(context.dataStore.data, ReadErrorHandler(null)), this, 2)

    init {
        Scopes.create(backgroundDispatcher).launch(block = DataFlowCollector(this, null))
    }

    companion object {
        /**
         * The delegate lives in the companion, so every instance reads the same store property.
         * Corrupt data is handled by ResetOnCorruption.
         */
        private val Context.dataStore: PreferenceStore by DataStoreDelegates.create(
            SettingsConfig.fileName,
            CorruptionHandler(ResetOnCorruption.INSTANCE),
            12
        )
    }
}
