/*
 * Callback contract through which asynchronous calls hand back their ApiResult.
 */
package callback;

import result.ApiResult;

/**
 * Receives the outcome of a loader, service or controller call, on the main thread.
 */
public interface ResultCallback {
    void onResult(ApiResult result);
}
