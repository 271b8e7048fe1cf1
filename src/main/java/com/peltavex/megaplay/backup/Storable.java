package com.peltavex.megaplay.backup;

/**
 * Marker interface with no members.
 */
public interface Storable {
}
