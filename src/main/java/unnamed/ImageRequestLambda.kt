/*
 * Loads an image for the owner and turns the outcome into a UI state. It copies the owner's
 * current request, points its target at the owner and clears the resolved values. It then adds a
 * size resolver, scale and precision only where the request leaves them open. The request runs
 * through the loader in ScopeRunner, and the result becomes a success state with a painter or an
 * error state with an optional fallback painter.
 */
package unnamed

suspend fun loadImageRequest(
    owner: ViewModelHolder,
    input: ImageModel
): ImageState {
    val loader = owner.imageLoaderState.value
    val requestInput = owner.requestState.value
    val request = ImageModel.newBuilder(requestInput).apply {
        target = RequestTarget(owner)
        resolvedLifecycle = null
        resolvedSizeResolver = null
        resolvedScale = null
        val defined = requestInput.defined
        // The owner's size resolver is used only when the request defined none, and the resolved
        // values are cleared again after it is set.
        if (defined.sizeResolver == null) {
            sizeResolver = RequestSizeResolver(owner)
            resolvedLifecycle = null
            resolvedSizeResolver = null
            resolvedScale = null
        }
        if (defined.scale == null) {
            val contentScale = owner.contentScale
            // FIT and INSIDE map to ScaleMode.FIT, and every other content scale maps to FILL.
            scale = if (contentScale == ContentScaleDefaults.FIT || contentScale == ContentScaleDefaults.INSIDE) {
                ScaleMode.FIT
            } else {
                ScaleMode.FILL
            }
        }
        // Any precision but EXACT, null included, becomes INEXACT.
        if (defined.precision != PrecisionMode.EXACT) {
            precision = PrecisionMode.INEXACT
        }
    }.build()
    return when (val outcome = ScopeRunner.runInScope(
        ExecuteRequestLambda(loader as ImageLoaderImpl, request, null)
    ) as ImageResult) {
        is ImageResult2 ->
            SuccessImageState(owner.toPainter(outcome.drawable), outcome)

        is ErrorImageResult -> {
            // A null error drawable gives an ErrorImageState with no painter.
            val fallback = outcome.drawable?.let {
                owner.toPainter(it)
            }
            ErrorImageState(fallback, outcome)
        }
    }
}
