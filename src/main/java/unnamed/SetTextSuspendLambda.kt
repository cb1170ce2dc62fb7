/*
 * Ignores its scope and passes the captured text to TextHolder.setText.
 */
package unnamed

class SetTextSuspendLambda(
    private val text: String // 直接捕获的字符串
) : suspend (LaunchScope) -> Unit {

    override suspend fun invoke(scope: LaunchScope) {
        TextHolder.setText(text)
    }
}
