/*
 * Callback that takes two typed arguments and returns nothing, invoked through run.
 */
package com.renrimex.actions;

public interface Action2<T, T1>
{
    void run(T input1, T1 input2);
}
