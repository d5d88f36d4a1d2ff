/*
 * Callback that takes three typed arguments and returns nothing, invoked through run.
 */
package com.renrimex.actions;

public interface Action3<T, T1, T2>
{
    void run(T input1, T1 input2, T2 input3);
}
