/*
 * Marker interface with no methods, implemented by SearchActivity.
 */
package com.peltavex.megaplay.activities.Search;

public interface SearchCallback {
}
