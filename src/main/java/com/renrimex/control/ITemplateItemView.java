/*
 * Contract for item views that store and return an untyped value.
 */
package com.renrimex.control;

public interface ITemplateItemView {
    void setValue(Object obj);
    Object getValue();
}
