package com.peltavex.megaplay;

import android.content.Context;
import android.graphics.Bitmap;

import c.a.a.f.a_2;
import c.a.a.j;
import c.a.a.m;
import c.a.a.o;

import com.bumptech.glide.load.b.s;
import com.bumptech.glide.load.g_2;
import com.bumptech.glide.load.i_2;

/**
 * Each override narrows the return type so chained calls keep GlideRequestBuilder.
 */
public class GlideRequestBuilder<TranscodeType> extends m<TranscodeType> implements Cloneable {
    /**
     * Package-private, so only code in this package, such as GlideRequestManager, creates
     * builders.
     */
    GlideRequestBuilder(c.a.a.e_2 glide, o requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
    
    /**
     * Named wrapper for the superclass c(), returning a builder of the same type.
     */
    public GlideRequestBuilder<TranscodeType> cloneRequest() {
        return (GlideRequestBuilder<TranscodeType>) super.c();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> b(boolean value) {
        return (GlideRequestBuilder<TranscodeType>) super.b(value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> b(int theme) {
        return (GlideRequestBuilder<TranscodeType>) super.b(theme);
    }

    /**
     * Named wrapper for the superclass b() with no arguments.
     */
    public GlideRequestBuilder<TranscodeType> noAnimation() {
        return (GlideRequestBuilder<TranscodeType>) super.b();
    }

    /**
     * Named wrapper for the superclass b(options) overload.
     */
    public GlideRequestBuilder<TranscodeType> applyTransition(c.a.a.f.e_2<TranscodeType> options) {
        return (GlideRequestBuilder<TranscodeType>) super.b(options);
    }

    public GlideRequestBuilder<TranscodeType> thumbnailMultiplier(float sizeMultiplier) {
        // The superclass result is ignored and this is returned. That holds only if the superclass
        // call changes this builder in place.
        super.b(sizeMultiplier);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> I() {
        return (GlideRequestBuilder<TranscodeType>) super.I();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> J() {
        return (GlideRequestBuilder<TranscodeType>) super.J();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> K() {
        return (GlideRequestBuilder<TranscodeType>) super.K();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(s diskCacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.a(diskCacheStrategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(j priority) {
        return (GlideRequestBuilder<TranscodeType>) super.a(priority);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.a(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(boolean value) {
        return (GlideRequestBuilder<TranscodeType>) super.a(value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(int overrideWidth, int overrideHeight) {
        return (GlideRequestBuilder<TranscodeType>) super.a(overrideWidth, overrideHeight);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(g_2 signature) {
        return (GlideRequestBuilder<TranscodeType>) super.a(signature);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> a(i_2<Y> option, Y value) {
        return (GlideRequestBuilder<TranscodeType>) super.a(option, value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(Class<?> decodeClass) {
        return (GlideRequestBuilder<TranscodeType>) super.a(decodeClass);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(com.bumptech.glide.load.d.a.j strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.a(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(com.bumptech.glide.load.m<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.a(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(a_2<?> options) {
        return (GlideRequestBuilder<TranscodeType>) super.a(options);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(c.a.a.f.e_2<TranscodeType> transitionOptions) {
        // Returns this and ignores the superclass result, so the transition must be applied to
        // this builder itself.
        super.a(transitionOptions);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(Object model) {
        // Returns this rather than the superclass result. The same applies to the String overload
        // below.
        super.a(model);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(String model) {
        super.a(model);
        return this;
    }
}
