package unnamed

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * An empty response body reads as null (WebApiResultCallback turns it into an EmptyResponse error);
 * any other body goes to the next converter.
 */
class ResponseConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        val next = retrofit.nextResponseBodyConverter<Any?>(this, type, annotations)
        return Converter<ResponseBody, Any?> { body -> if (body.contentLength() == 0L) null else next.convert(body) }
    }
}
