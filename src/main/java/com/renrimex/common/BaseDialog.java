/*
 * Full-screen dialog base that builds its content through UIMapping in the constructor. It runs
 * the initViews hook straight away and onLoad on a later pass posted to the root view, then sizes
 * the window to the screen minus the status bar. The dialog registers itself as its own cancel and
 * dismiss listener and forwards each event to listeners kept in WeakSets, so a registered listener
 * that nothing else references can be collected and then stops being called.
 */
package com.renrimex.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.renrimex.collection.WeakSet;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.UIMapping;
import com.renrimex.utils.PhoneState;
import com.renrimex.utils.UISize;

public class BaseDialog extends Dialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener
{
    public BaseDialog(Context context)
    {
        super(context, R.style.EmptyDialog);
        // These hooks run inside the base constructor, before a subclass's own field initialisers
        // and constructor body, so overrides cannot rely on subclass fields yet.
        setContent();
        initViews();
        // rootView must be non-null here, so UIMapping.mapping has to return a view for the
        // dialog.
        rootView.post(new Runnable()
        {
            @Override
            public void run()
            {
                onLoad();
            }
        });

        int statusBarHeight = PhoneState.getStatusBarHeight(context);
        UISize realScreenSize = PhoneState.getScreenSize();
        // The float sizes are truncated to int: a 1080 x 1920 screen with a 63 pixel status bar
        // gives a 1080 x 1857 window.
        getWindow().setLayout((int) realScreenSize.width, (int) (realScreenSize.height - statusBarHeight));

        // The dialog fills its own single listener slots, so callers register through
        // addOnDismissListener and addOnCancelListener; calling these setters again would replace
        // the fan-out.
        setOnDismissListener(this);
        setOnCancelListener(this);
    }


    private WeakSet<OnCancelListener> cancelListeners = new WeakSet<>();

    public void addOnCancelListener(DialogInterface.OnCancelListener listener)
    {
        if (!cancelListeners.contains(listener))
        {
            cancelListeners.add(listener);
        }
    }

    public void removeOnCancelListener(DialogInterface.OnCancelListener listener)
    {
        if (cancelListeners.contains(listener))
        {
            cancelListeners.remove(listener);
        }
    }

    private WeakSet<OnDismissListener> dismissListeners = new WeakSet<>();

    public void addOnDismissListener(DialogInterface.OnDismissListener listener)
    {
        if (!dismissListeners.contains(listener))
        {
            dismissListeners.add(listener);
        }
    }

    public void removeOnDismissListener(DialogInterface.OnDismissListener listener)
    {
        if (dismissListeners.contains(listener))
        {
            dismissListeners.remove(listener);
        }
    }


    protected View rootView;

    private void setContent()
    {
        rootView = UIMapping.mapping(this);
        if (rootView != null)
        {
            setContentView(rootView);
        }
    }

    protected void initViews()
    {
    }

    protected void onLoad()
    {
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // Iterates the WeakHashMap keys directly, so a listener that adds or removes listeners
        // during the callback makes the iteration fail. A null key, which WeakHashMap permits, is
        // skipped.
        for (OnDismissListener listener : dismissListeners)
        {
            if (listener != null)
            {
                listener.onDismiss(dialog);
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        for (OnCancelListener listener : cancelListeners)
        {
            if (listener != null)
            {
                listener.onCancel(dialog);
            }
        }
    }

}
