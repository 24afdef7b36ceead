/*
 * Abstract reply holder pairing OkHttp headers and page metadata with a typed payload.
 */
package app.core;

import okhttp3.Headers;

public abstract class ApiResponse<T> implements ParsedModel {
    public Headers headers;
    public PageMeta meta;
    public T objects;
}
