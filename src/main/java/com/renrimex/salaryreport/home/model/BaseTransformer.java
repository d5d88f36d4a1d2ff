/*
 * Contract for adjusting a child view according to its current position inside a RecyclerView.
 */
package com.renrimex.salaryreport.home.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;

@SuppressWarnings("unused")
public interface BaseTransformer {
    void applyToView(View view, RecyclerView parent);
}
