/*
 * Glide module that routes GlideUrl-to-InputStream image loads through the OkHttp client returned
 * by UnsafeOkHttpClient, while leaving Glide's builder options unchanged.
 */
package com.valmeza.android.utils.network;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class UnsafeOkHttpGlideModule implements GlideModule {

    @Override public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

    @Override public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        OkHttpClient okHttpClient = new UnsafeOkHttpClient(context).getUnsafeOkHttpClient();
        // append places this factory after any loaders already registered for the GlideUrl to
        // InputStream pair; replace would remove those instead.
        registry.append(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
    }
}
