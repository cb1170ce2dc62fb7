/*
 * A ReadResult case carrying the throwable a read failed with.
 */
package unnamed

class ReadFailure(val readException: Throwable) : ReadResult()
