/*
 * Builds the Gson converter factories for the SSO calls. The inherited responseBodyConverter asks
 * the helper for its converter and calls getGson(type) on it. That builds a fresh GsonBuilder with
 * identity field naming, adds the Product deserializer only for the Product class itself, and
 * wraps the result in a GsonConverterFactory.
 */
package com.valmeza.android.account.managers.network

import android.content.Context
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.valmeza.android.account.managers.deserializers.ProductDataDeserializer
import com.valmeza.android.account.managers.models.login.Product
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type

/**
 * Default Gson converter factory; it uses identity field naming and registers the Product
 * deserializer when a Product is converted.
 */
class RflxSsoGsonFactory : RflxGsonConverter {

    var context: Context

    constructor(context: Context) : super() {
        this.context = context
    }

    /**
     * This constructor also sets the inherited lateinit helper. Without it, responseBodyConverter
     * throws on any non-String type, because it reads an uninitialised property.
     */
    constructor(context: Context, adapterHelper: RflxSsoNetworkAdapterHelper) : this(context) {
        this.networkAdapterHelper = adapterHelper
    }

    private fun getGson(context: Context, type: Type): Converter.Factory {
        val gson = getGSONParser()
        // The naming policy stays IDENTITY, so JSON keys must match the model field names exactly.
        gson.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
        // The match is on the exact class, so a List<Product> or a Product subclass is converted
        // without the deserializer.
        if (type == Product::class.java) {
            gson.registerTypeAdapter(Product::class.java, ProductDataDeserializer())
        }
        return GsonConverterFactory.create(gson.create())
    }

    fun serializedObjects(src: Any): String {
        return getGSONParser().create().toJson(src)
    }

    /**
     * Returns a new builder on every call, so adapters that one caller registers never reach
     * another.
     */
    fun getGSONParser(): GsonBuilder {
        val gson = GsonBuilder()
        gson.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
        return gson
    }

    override fun getGson(type: Type): Converter.Factory {
        return getGson(context, type)
    }
}
