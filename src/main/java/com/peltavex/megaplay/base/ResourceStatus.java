package com.peltavex.megaplay.base;

/**
 * The three states a Resource can report: loading, success or error.
 */
public enum ResourceStatus {
    LOADING, SUCCESS, ERROR
}
