package com.peltavex.megaplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import c.a.a.c.i_2;
import c.a.a.o;

/**
 * Narrows builder return types so callers get GlideRequestBuilder without casting.
 */
public class GlideRequestManager extends o {
    public GlideRequestManager(c.a.a.e_2 glide, i_2 lifecycle, c.a.a.c.o treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> d() {
        return (GlideRequestBuilder<Bitmap>) super.d();
    }

    @Override
    public GlideRequestBuilder<Drawable> e() {
        return (GlideRequestBuilder<Drawable>) super.e();
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> a(Class<ResourceType> resourceClass) {
        // Creating builders here is what lets the casts in d, e, a(String) and loadModel succeed,
        // provided the superclass builds through this method.
        return new GlideRequestBuilder<ResourceType>(this.a, this, resourceClass, this.b);
    }

    @Override
    public GlideRequestBuilder<Drawable> a(String string) {
        return (GlideRequestBuilder<Drawable>) super.a(string);
    }

    /**
     * Named entry for loading any model object as a Drawable.
     */
    public GlideRequestBuilder<Drawable> loadModel(Object model) {
        return (GlideRequestBuilder<Drawable>) super.a(model);
    }

    // Options that are not GlideRequestOptions are wrapped into one first
    @Override
    protected void a(c.a.a.f.f_2 options) {
        if (options instanceof GlideRequestOptions) {
            super.a(options);
        } else {
            super.a(new GlideRequestOptions().a(options));
        }
    }
}
