package unnamed

import androidx.compose.runtime.Composer

object NoOpEventLambda : (fb7, Composer, Int) -> Unit {
    override fun invoke(it: fb7, composer: Composer, changed: Int) {
        // it and changed are ignored; only the composer reaches j40.o along with 6.
        j40.o(6, composer, null)
    }
}
