/*
 * Applies one method parameter to a RequestBuilder, chosen by kind. Kind 0 copies each name and
 * value of a RequestHeaders argument into the builder's headers. Any other kind sets the builder's
 * URL to the argument's toString. A null argument in either case throws the error built by
 * ChangedBits.parameterError for the method and parameter index.
 */
package unnamed

import java.lang.reflect.Method

class RetrofitParamHandler(
    private val method: Method,
    private val parameterIndex: Int,
    private val kind: Int
) : ParameterHandler() {
    override fun apply(builder: RequestBuilder, value: Any?) {
        when (kind) {
            0 -> {
                val headers = value as RequestHeaders?
                    ?: throw ChangedBits.parameterError(method, parameterIndex, "Headers parameter must not be null.")
                val headersBuilder = builder.headersBuilder
                val size = headers.size
                for (i in 0 until size) {
                    headersBuilder.add(headers.name(i), headers.value(i))
                }
                return
            }
            else -> {
                if (value == null) {
                    throw ChangedBits.parameterError(method, parameterIndex, "@Url parameter is null.")
                }
                builder.url = value.toString()
            }
        }
    }
}
