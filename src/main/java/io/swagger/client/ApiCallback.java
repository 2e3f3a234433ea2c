package io.swagger.client;

import java.util.List;
import java.util.Map;

/**
 * Callback of an asynchronous API call. onSuccess or onFailure is called once, on OkHttp's thread.
 *
 * @param <T> The return type
 */
public interface ApiCallback<T> {
    /**
     * The call failed: no connection, or a status outside 2xx.
     *
     * @param e The exception that made the call fail
     * @param statusCode HTTP status code of the response, 0 when there was none
     * @param responseHeaders Headers of the response, null when there was none
     */
    void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders);

    /**
     * The call succeeded.
     *
     * @param result The body, decoded
     * @param statusCode HTTP status code of the response
     * @param responseHeaders Headers of the response
     */
    void onSuccess(T result, int statusCode, Map<String, List<String>> responseHeaders);

    /**
     * Progress of the request body upload.
     */
    void onUploadProgress(long bytesWritten, long contentLength, boolean done);

    /**
     * Progress of the response body download.
     */
    void onDownloadProgress(long bytesRead, long contentLength, boolean done);
}
