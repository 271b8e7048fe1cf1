/*
 * Subclasses Glide's RequestManager so that builders it creates are GlideRequestBuilder instances
 * and its stored default options are GlideRequestOptions. The as factory supplies the builders
 * that asBitmap, asDrawable and both load overrides cast. setRequestOptions converts any incoming
 * options into the narrowed type before storing them.
 */
package com.peltavex.megaplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestManager extends RequestManager {
    /**
     * Takes the superclass's collaborators unchanged. Through the lifecycle, requests follow the
     * owning component's start and stop.
     */
    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Creating builders here is what lets the casts in asBitmap, asDrawable, load(String) and
        // load(Object) succeed, provided the superclass builds through this method.
        return new GlideRequestBuilder<ResourceType>(this.glide, this, resourceClass, this.context);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(String string) {
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }

    /**
     * Although it has no annotation, it has the superclass load(Object) signature and so overrides
     * it, which gives callers the narrowed return type.
     */
    public GlideRequestBuilder<Drawable> load(Object model) {
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }

    // Options that are not GlideRequestOptions are wrapped into one first
    @Override
    protected void setRequestOptions(RequestOptions options) {
        if (options instanceof GlideRequestOptions) {
            super.setRequestOptions(options);
        } else {
            // apply copies the incoming settings onto a fresh GlideRequestOptions, so the stored
            // object carries those settings in the narrowed type.
            super.setRequestOptions(new GlideRequestOptions().apply(options));
        }
    }
}
