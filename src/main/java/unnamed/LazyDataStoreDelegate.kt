/*
 * Property delegate on Context that builds one PreferenceStore on first read and returns that same
 * store afterwards. getValue uses double-checked locking: it reads the volatile instance without
 * the lock, then again inside synchronized(lock), so concurrent first reads create the store only
 * once.
 */
package unnamed

import android.content.Context
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope

class LazyDataStoreDelegate(
    val name: String,
    val serializer: DataProducer?,
    val produceMigrations: (Context) -> List<*>,
    val scope: CoroutineScope,
) : ReadOnlyProperty<Context, PreferenceStore> {

    @Volatile
    var instance: PreferenceStore? = null

    val lock = Any()

    override fun getValue(thisRef: Context, property: KProperty<*>): PreferenceStore =
        instance ?: synchronized(lock) {
            instance ?: run {
                // The migrations and the dispatch lambda get the application context, not thisRef.
                val applicationContext = thisRef.applicationContext
                StoreFactory.create(
                    serializer,
                    produceMigrations(applicationContext),
                    scope,
                    DispatchLambda(17, applicationContext, this),
                ).also { instance = it }
            }
        }
}
