/*
 * Two-outcome callback that reports whether a load succeeded or failed.
 */
package com.peltavex.megaplay.callbacks;

public interface LoadCallback {
    void onSuccess();

    void onError();
}
