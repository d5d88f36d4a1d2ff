/*
 * Callback that takes one typed argument and returns nothing, invoked through run.
 */
package com.renrimex.actions;

public interface Action1<T>
{
    void run(T input);
}
