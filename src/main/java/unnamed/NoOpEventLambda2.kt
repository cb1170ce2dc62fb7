package unnamed

import androidx.compose.runtime.Composer

object NoOpEventLambda2 : (fb7?, Composer?, Int) -> Unit {
    /**
     * All arguments may be null and are ignored; the call has no effect.
     */
    override fun invoke(it: fb7?, composer: Composer?, changed: Int) {
    }
}
