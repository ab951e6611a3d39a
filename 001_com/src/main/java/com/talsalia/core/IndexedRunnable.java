package com.talsalia.core;

/**
 * A Runnable that can also be run with an index.
 */
public interface IndexedRunnable extends Runnable {
    void runIndexed(int index);
}
