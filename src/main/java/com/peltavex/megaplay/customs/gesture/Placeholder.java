/*
 * Declares an empty package-private class that has no members and does nothing.
 */
package com.peltavex.megaplay.customs.gesture;

class Placeholder {
}
