/*
 * A single method through which an AuthProvider reports the outcome of a third-party sign-in.
 */
package app.listener;

import com.bradevia.bianchengc.model.prop.ThirdAuthResultModel;

/**
 * Result of a third-party authorization: status 1 ok (with the model), 0 cancelled, -1 error.
 */
public interface AuthCallback {
    void onAuthResult(int status, ThirdAuthResultModel model);
}
