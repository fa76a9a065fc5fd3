/*
 * Holds one ActivityContext in a public static field for application-wide access.
 */
package app;

import max.main.ActivityContext;

/**
 * The application-wide context, set once by App.onCreate.
 */
public class ContextHolder {
    public static ActivityContext appContext;
}
