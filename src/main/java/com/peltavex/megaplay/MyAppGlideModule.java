/*
 * Makes Glide fetch URL images through OkHttp by replacing its GlideUrl-to-InputStream loader with
 * one backed by a new OkHttpClient. Because the registration replaces rather than appends, Glide's
 * default loader for those types is no longer used.
 */
package com.peltavex.megaplay;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import okhttp3.OkHttpClient;

import java.io.InputStream;

public class MyAppGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient client = new OkHttpClient();
        registry.replace(GlideUrl.class, InputStream.class,
                new com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory(client));
    }
}
