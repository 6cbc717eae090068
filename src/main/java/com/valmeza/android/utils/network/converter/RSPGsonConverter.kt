/*
 * Retrofit converter factory that sends String responses to a plain-text converter and every other
 * type to the factory that getGson returns on the helper's gsonConverter.
 */
package com.valmeza.android.utils.network.converter

import com.valmeza.android.utils.network.RSPNetworkAdapterHelper
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

abstract class RSPGsonConverter : Converter.Factory {

    /**
     * The second constructor sets this. With the no-arg constructor it must be assigned before any
     * non-String body is converted, or reading it throws.
     */
    lateinit var networkAdapterHelper: RSPNetworkAdapterHelper

    constructor() {}

    constructor(networkAdapterHelper: RSPNetworkAdapterHelper) {
        this.networkAdapterHelper = networkAdapterHelper
    }

    abstract fun getGson(type: Type): Converter.Factory

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> = if (String::class.java == type)
        StringBodyConverter
    else
        networkAdapterHelper.gsonConverter.getGson(type).responseBodyConverter(type, annotations, retrofit)!!

}
