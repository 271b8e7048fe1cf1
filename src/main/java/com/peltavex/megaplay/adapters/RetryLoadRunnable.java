/*
 * Repeats the adapter's image load using the position, view, source string and progress bar held
 * by a failed RetryImageLoadListener.
 */
package com.peltavex.megaplay.adapters;

class RetryLoadRunnable implements Runnable {

    final RetryImageLoadListener listener;

    RetryLoadRunnable(RetryImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.adapter.loadImage(listener.position, listener.imageView, listener.original, listener.progressBar);
    }
}
