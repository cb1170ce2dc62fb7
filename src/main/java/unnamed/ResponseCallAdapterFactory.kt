package unnamed

import com.rennovel.foundation.network.WebApiResult
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Lets a service method return WebApiResult<T> (suspend) or Call<WebApiResult<T>>: the body is
 * read as T and the call answers its WebApiResult.
 */
class ResponseCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val resultType = getParameterUpperBound(0, returnType)
        if (getRawType(resultType) != WebApiResult::class.java || resultType !is ParameterizedType) return null
        val bodyType = getParameterUpperBound(0, resultType)
        return object : CallAdapter<Any, Call<WebApiResult<Any>>> {
            override fun responseType(): Type = bodyType

            override fun adapt(call: Call<Any>): Call<WebApiResult<Any>> = ResultCall(call)
        }
    }
}
