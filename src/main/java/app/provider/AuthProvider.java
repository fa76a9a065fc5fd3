/*
 * A single method: authorize names a platform and reports back through AuthCallback.
 */
package app.provider;

import app.listener.AuthCallback;

/**
 * Signs a user in through a third-party platform.
 */
public interface AuthProvider {
    void authorize(String platformName, AuthCallback callback);
}
