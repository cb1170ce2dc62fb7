/*
 * Makes one ResponseClient request and returns a SUCCESS OperationResult, throwing
 * ResponseException carrying any nonzero response code.
 */
package unnamed

class ResultSuspendLambda : suspend () -> OperationResult {

    override suspend fun invoke(): OperationResult {
        val result = ResponseClient.request()
        if (result.responseCode != 0) {
            throw ResponseException(result.responseCode, null)
        }
        return OperationResult(OperationStatus.SUCCESS)
    }
}
