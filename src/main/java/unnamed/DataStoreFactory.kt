/*
 * Assembles a DataStoreImpl around an ActiveFileRegistry built from a block runner over
 * produceFile, one DataMigration holding the whole migrations list, the given scope, and the
 * supplied helpers, or a new AssortedHelpers when none is passed.
 */
package unnamed

object DataStoreFactory {

    @JvmField
    val EMPTY_STATE = ObjectState(0, LongArray(0), arrayOfNulls<Any>(0))

    @JvmStatic
    fun createDataStore(
        assortedHelpers: DataProducer?,
        migrations: List<Any?>,
        scope: CoroutineScope,
        produceFile: ActionLambda2
    ): DataStoreImpl = DataStoreImpl(
        ActiveFileRegistry(
            BlockRunner(8, produceFile),
            listOf(
                DataMigration(migrations, null)
            ),
            assortedHelpers ?: AssortedHelpers(),
            scope,
        )
    )
}
