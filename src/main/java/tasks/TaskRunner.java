/*
 * Singleton that runs a Task's run on a daemon worker thread and then posts onFinish with the
 * result to the main looper. post hands any Runnable to the main thread, and delay passes timed
 * work on to DelayHelper.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timer.DelayHelper;

/**
 * Runs work on a background thread and hands the result back on the main thread.
 */
public class TaskRunner {

    /**
     * run() is called on a background thread; onFinish receives its result on the main thread.
     */
    public interface Task {
        Object run();

        void onFinish(Object result);
    }

    private static final TaskRunner instance = new TaskRunner();

    public static TaskRunner getInstance() {
        return instance;
    }

    /**
     * Daemon threads, so pending work never keeps the process alive.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "TaskRunner");
        thread.setDaemon(true);
        return thread;
    });

    public void execute(Task task) {
        executor.execute(() -> {
            // run executes on the worker; its return value is captured for the main-thread
            // callback.
            Object result = task.run();
            // onFinish is queued behind whatever the main thread is already handling, so it never
            // runs inside execute.
            post(() -> task.onFinish(result));
        });
    }

    public void runAsync(Task task) {
        execute(task);
    }

    public void post(Runnable runnable) {
        // Each call makes a Handler bound to the main looper, so this can be called from any
        // thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void delay(int millis, DelayHelper.OnFinishListener listener) {
        DelayHelper.getInstance().runDelayed(millis, listener);
    }
}
