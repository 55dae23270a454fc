/*
 * Declares a single no-argument unit of work, run by calling execute.
 */
package com.pingan.anydoor.dynamic.task;

public interface Task {
    public void execute();
}
