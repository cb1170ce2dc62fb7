/*
 * Delegates corrupt-data recovery to a stored function; after the no-argument constructor,
 * produceNewData must be set before produce runs, or the !! throws.
 */
package unnamed

class DataProducer : DataStoreScopeProvider {
    var produceNewData: ((DataCorruptionError) -> Any?)? = null

    constructor(produceNewData: (DataCorruptionError) -> Any?) {
        this.produceNewData = produceNewData
    }

    constructor()

    override fun produce(ex: DataCorruptionError): Any? {
        return produceNewData!!.invoke(ex)
    }
}
