/*
 * Immutable pair of a status with either data or a message. Each factory fixes which field is set:
 * loading sets neither, success sets only data, and error sets only message.
 */
package com.peltavex.megaplay.base;

public class Resource<T> {
    public final ResourceStatus status;
    public final T data;
    public final String message;

    private Resource(ResourceStatus status, T data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static Resource loading() {
        return new Resource(ResourceStatus.LOADING, null, null);
    }

    public static Resource success(Object data) {
        return new Resource(ResourceStatus.SUCCESS, data, null);
    }

    public static Resource error(String message) {
        return new Resource(ResourceStatus.ERROR, null, message);
    }
}
