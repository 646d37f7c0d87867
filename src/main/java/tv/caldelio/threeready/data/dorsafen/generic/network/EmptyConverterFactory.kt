/*
 * Makes Retrofit response conversion tolerate bodies that end too early. Each converter it hands
 * out wraps the next converter registered after this factory, and turns an EOFException into a
 * null result instead of passing it on.
 */
package tv.caldelio.threeready.data.dorsafen.generic.network

import java.io.EOFException
import java.lang.reflect.Type

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

class EmptyConverterFactory : Converter.Factory() {
    companion object {
        @JvmStatic
        fun create(): EmptyConverterFactory {
            return EmptyConverterFactory()
        }
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, Any?>? {
        // Asks for the converter registered after this factory, so this factory must be added
        // before the real converter. If no converter follows, Retrofit throws.
        val delegate: Converter<ResponseBody, Any?> =
            retrofit.nextResponseBodyConverter(this, type, annotations)
        return EmptyResponseConverter(delegate)
    }

    class EmptyResponseConverter(private val delegate: Converter<ResponseBody, Any?>) :
        Converter<ResponseBody, Any?> {
        override fun convert(value: ResponseBody): Any? {
            return try {
                delegate.convert(value)
            } catch (exception: EOFException) {
                null
            }
        }
    }
}
