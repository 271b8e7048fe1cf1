package com.peltavex.megaplay;

import android.content.Context;

import c.a.a.d.a_2;
import c.a.a.k;

import com.bumptech.glide.load.c.l;

import f.J;

import java.io.InputStream;

/**
 * Registers the okhttp3 integration's loader factory so that Glide fetches InputStreams through
 * it.
 */
public class MyAppGlideModule extends a_2 {
    @Override
    public void a(Context context, c.a.a.e_2 glide, k registry) {
        J clientBuilder = new J();
        registry.b(l.class, InputStream.class,
                new com.bumptech.glide.integration.okhttp3.c_2.a_2(clientBuilder));
    }
}
