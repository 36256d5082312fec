package com.google.android.play.core.tasks;

/** Stand-in for play-core's task listener. */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
