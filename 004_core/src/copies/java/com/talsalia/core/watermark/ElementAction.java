/*
 * Callback that takes one LogEntry; it declares one abstract method, so a lambda can supply it.
 */
package com.talsalia.core.watermark;

@FunctionalInterface
public interface ElementAction {
    void perform(LogEntry item);
}
