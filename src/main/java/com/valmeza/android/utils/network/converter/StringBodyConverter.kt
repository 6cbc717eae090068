/*
 * Converts a Retrofit response body to its full text and requires a non-null body.
 */
package com.valmeza.android.utils.network.converter

import okhttp3.ResponseBody
import retrofit2.Converter

internal object StringBodyConverter : Converter<ResponseBody, String> {
    override fun convert(value: ResponseBody?): String {
        return value!!.string()
    }
}
