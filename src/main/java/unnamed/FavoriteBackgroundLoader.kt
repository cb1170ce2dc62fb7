/*
 * Starts background observation for the view model, then fills the favorite-background state from
 * a stored JSON list.
 */
package unnamed

import com.rennovel.base.util.Constant
import kotlinx.coroutines.Dispatchers

class FavoriteBackgroundLoader(

    private val viewModel: BackgroundViewModel,

    private val backgroundState: MutableState3<List<String>>,

) {

    fun load() {

        // The launch returns at once, so the storage read below runs on the calling thread and
        // does not wait for the IO coroutine.
        ComposeUiKt.launchCoroutine(

            ViewModelScopes.scopeOf(viewModel),

            Dispatchers.IO,

            null,

            observeBackgrounds(viewModel),

            2,

        )

        val value = MmkvStorage.getStored(Constant.Key.FAVORITE_VIRTUAL_BACKGROUND, "") as String

        // An empty stored string and a null parse result both give an empty list, so the state is
        // never set to null.
        backgroundState.setValue(

            if (value.length > 0) {

                val type2 = JsonTypes.newParameterizedType(

                    MutableList::class.java,

                    String::class.java,

                )

                JsonUtils.fromJsonType(value, type2) as List<String>?

                    ?: emptyList<String>()

            } else {

                emptyList<String>()

            }

        )

    }

}
