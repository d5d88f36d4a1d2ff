/*
 * An abstract list adapter whose rows are swipe-to-reveal GpMiscListViewItem views. Binding resets
 * each row, tells it whether it shows command buttons, makes the adapter its listener and records
 * it in a list. That list lets the adapter ask whether any row is open and close them all. Row
 * clicks, long clicks and commands are forwarded to an outside listener, and Rx subscriptions are
 * collected so onUnsubscribe can end them together.
 */
package com.renrimex.control.list;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

public abstract class GpMiscListViewAdapter<T> extends GpListViewAdapter<T> implements GpMiscListViewItem.GpMiscListViewItemListener<T> {


    @Override
    protected abstract GpMiscListViewItem<T> createView(T item);

    @Override
    protected abstract void loadData(int pageIndex);

    private GpMiscListViewAdapterListener<T> listener;

    public static interface GpMiscListViewAdapterListener<T> extends GpListViewAdapterListener {
        void onClick(T item);
        void onLongClick(T item);
        void onCmd(int cmd, T item);
    }

    public void setListener(GpMiscListViewAdapterListener<T> listener) {
        super.setListener(listener);
        this.listener = listener;
    }

    public GpMiscListViewAdapterListener<T> getListener() {
        return listener;
    }

    /**
     * Each row view bound so far, held once; entries are never removed, so hasEditing and
     * cancelEditing also reach recycled views.
     */
    private List<GpMiscListViewItem<T>> itemViews = new ArrayList<GpMiscListViewItem<T>>();

    protected boolean isEditable(T item) {
        return false;
    }

    /**
     * Called only when isEditable is true. setEditButtons reads the array's length, so an override
     * that makes rows editable must return an array; index i becomes command i.
     */
    protected String[] getCommands(T item) {
        return null;
    }

    private CompositeSubscription subscription;

    protected void addSubscription(Subscription sub) {
        if (subscription == null) {
            subscription = new CompositeSubscription();
        }

        subscription.add(sub);
    }

    /**
     * Once unsubscribed, the composite is kept, and RxJava ends anything added to it afterwards
     * right away.
     */
    public void onUnsubscribe() {
        if (subscription != null && subscription.hasSubscriptions()) {
            subscription.unsubscribe();
        }
    }

    protected void bindView(T item, View convertView, int position) {
        bindMiscItemView(item, (GpMiscListViewItem) convertView, position);
    }

    private void bindMiscItemView(T item, GpMiscListViewItem<T> convertView, int position) {
        // A recycled view may still be slid open for an earlier item, so it is put back at rest
        // before being reused.
        convertView.reset();
        convertView.setEditable(isEditable(item));
        // With the adapter as listener, each row asks canTouch here at every touch-down and
        // reports its button taps to onCmd.
        convertView.setListener(this);

        if (isEditable(item)) {
            convertView.setEditButtons(getCommands(item), position);
        }

        if (!itemViews.contains(convertView)) {
            itemViews.add(convertView);
        }


        convertView.setData(item, position);

        int itemSpace = itemSpace();
        if (item == getItem(0)) {
            convertView.setTopLineVisibility(false);
        } else {
            if (itemSpace > 0) {
                convertView.setTopLineVisibility(false);
            } else {
                convertView.setTopLineVisibility(false);
            }
        }

        // Every row except the last gets itemSpace dp of bottom padding, so itemSpace 8 leaves an
        // 8 dp gap between rows. The check compares by reference.
        if (item != getItem(getCount() - 1)) {
            int stage = itemSpace;
            convertView.setContainerPadding(0, 0, 0, stage);
        } else {
            convertView.setContainerPadding(0, 0, 0, 0);
        }
    }

    protected int itemSpace() {
        return 0;
    }

    @Override
    public void onClick(T item) {
        if (listener != null) {
            listener.onClick(item);
        }

        notifyDataSetChanged();
    }

    @Override
    public void onLongClick(T item) {
        if (listener != null) {
            listener.onLongClick(item);
        }

        notifyDataSetChanged();
    }

    @Override
    public void onCmd(int cmd, T item, int position) {
        // The open row slides shut before the outside listener runs; the row position is not
        // passed on.
        cancelEditing();
        if (listener != null) {
            listener.onCmd(cmd, item);
        }
    }

    /**
     * While a row is open, a touch on another row only closes it; the open row keeps its buttons.
     */
    @Override
    public boolean canTouch(GpMiscListViewItem item) {
        // A touch on the open row itself, or any touch while no row is open, goes through.
        if (!item.isEditing() && hasEditing()) {
            cancelEditing();
            return false;
        }
        return true;
    }

    public boolean hasEditing() {
        for (GpMiscListViewItem<T> view : itemViews) {
            if (view.isEditing()) return true;
        }
        return false;
    }

    public void cancelEditing() {
        for (GpMiscListViewItem<T> view : itemViews) {
            if (view.isEditing()) view.cancelEditing();
        }
    }
}
