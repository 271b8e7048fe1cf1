/*
 * Declares an empty package-private class with no members.
 */
package com.peltavex.megaplay.utilities;

class EmptyPlaceholder {}
