package unnamed

class RequestContinuation(val request: AsyncOwner) {

    // Re-enters the owner's suspended call when resumed
    suspend fun resumeRequest(): Any? = request.denoise(null)
}
