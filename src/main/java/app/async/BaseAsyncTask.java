/*
 * Runs a task's three stages in a fixed order across two threads. execute calls onPreExecute on
 * the calling thread before anything is queued. doInBackground then runs on a pool thread, and its
 * result, null included, is posted to the main looper for onPostExecute. Because onPostExecute
 * always goes through the main looper, it runs after execute has returned.
 */
package app.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs one piece of work off the main thread: onPreExecute on the caller's thread,
 * doInBackground on a background thread named after the task, then onPostExecute with its result
 * on the main thread.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> {

    /**
     * Shared by every task. A cached pool reuses idle threads and starts new ones when all are
     * busy, so tasks run concurrently and in no guaranteed order.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final String name;

    public BaseAsyncTask(String name) {
        this.name = name;
    }

    public void onPreExecute() {
    }

    public abstract Result doInBackground(Params... params);

    public void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final void execute(final Params... params) {
        onPreExecute();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Pool threads are reused, so the name is set on every run; a reused thread
                // otherwise keeps the previous task's name.
                Thread.currentThread().setName(name);
                final Result result = doInBackground(params);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
    }
}
