package com.lb.library;

/**
 * Generic one-method callbacks.
 */
public abstract class Callbacks {

    public interface Callback {
        void onResult(Object obj);
    }

    public interface Consumer {
        void accept(Object o);
    }
}
