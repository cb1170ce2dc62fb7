/*
 * Pairs an ExportRequest with an arbitrary, possibly null payload.
 */
package unnamed

class ExportRequestResult(val request: ExportRequest, val payload: Any?)
