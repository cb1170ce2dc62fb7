/*
 * Marks the target ready, then passes its producer to resetProducer.
 */
package unnamed

class ClearFlagCoroutine constructor(val target: ReadyFlagOwner)  {

    fun run() {
        target.ready = true
        resetProducer(target.producer)
    }

}
