/*
 * Passes write, flush, timeout and close to the delegate unchanged. Subclasses may override write,
 * flush and close, but timeout and toString are final. A subclass Foo that wraps X prints as
 * "Foo(X)".
 */
package unnamed

/** A [DataSink] that forwards calls to another. Useful for subclassing.  */
abstract class ForwardingSink(
    delegate: DataSink
) : DataSink {
    @JvmField
    val delegate: DataSink

    init {
        this.delegate = delegate
    }

    override fun write(source: DataBuffer, byteCount: Long) {
        delegate.write(source, byteCount)
    }

    override fun flush() {
        delegate.flush()
    }

    final override fun timeout(): DataTimeout {
        return delegate.timeout()
    }

    override fun close() {
        delegate.close()
    }

    final override fun toString(): String {
        return javaClass.simpleName + "(" + delegate + ")"
    }
}
