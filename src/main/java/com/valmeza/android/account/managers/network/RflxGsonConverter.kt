package com.valmeza.android.account.managers.network

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Base converter factory: String responses are converted directly, every other type is converted
 * by the factory that the networkAdapterHelper's Gson converter returns for that type.
 */
abstract class RflxGsonConverter : Converter.Factory {
    /**
     * Must be set before the first non-String response is converted. The no-arg constructor leaves
     * it unset, and reading it then throws UninitializedPropertyAccessException.
     */
    lateinit var networkAdapterHelper: RflxSsoNetworkAdapterHelper
    constructor() : super()

    constructor(networkAdapterHelper: RflxSsoNetworkAdapterHelper) : this() {
        this.networkAdapterHelper = networkAdapterHelper
    }

    abstract fun getGson(type: Type): Converter.Factory

    override fun responseBodyConverter(
        type: Type, annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // String responses skip Gson and return the raw body text. string() reads the whole body
        // once.
        if (type == String::class.java)
            return Converter<ResponseBody, String> { it.string() }
        else
            return networkAdapterHelper.getGsonConverter()
                            .getGson(type)
                            .responseBodyConverter(type, annotations, retrofit)
    }
}
