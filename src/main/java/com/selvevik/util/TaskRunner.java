package com.selvevik.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs a task on a background thread and hands its result to the main thread.
 */
public class TaskRunner {
  private static TaskRunner instance;
  private final Executor executor = Executors.newSingleThreadExecutor();
  private final Handler handler = new Handler(Looper.getMainLooper());

  public interface Callback<R> {
    void onComplete(R result);
  }

  public static synchronized TaskRunner getInstance() {
    if (instance == null) {
      instance = new TaskRunner();
    }
    return instance;
  }

  /**
   * An exception from the task is delivered as a null result.
   */
  public <R> void executeAsync(Callable<R> callable, Callback<R> callback) {
    executor.execute(() -> {
      R result = null;
      try {
        result = callable.call();
      } catch (Exception e) {
        e.printStackTrace();
      }
      final R value = result;
      handler.post(() -> callback.onComplete(value));
    });
  }
}
