/*
 * Wraps an ExportError in an exception whose message is the constant's name.
 */
package unnamed

class ExportException(val error: ExportError) : Exception(error.name)
