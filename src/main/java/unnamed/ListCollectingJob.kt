/*
 * Collects interactions from the source into an InteractionListCollector that shares a fresh list
 * and the state holder; run suspends for as long as collection lasts.
 */
package unnamed

import java.util.ArrayList
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.Interaction

class ListCollectingJob(
  private val source: InteractionSource,
  private val state: MutableState<List<Interaction?>>
) {
  suspend fun run() {
    val burst = ArrayList<Interaction?>()
    source.interactions.collect(
      InteractionListCollector(burst, state, 2)
    )
  }
}
