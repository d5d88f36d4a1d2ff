/*
 * Lets code outside an activity start a screen for a result. start stores an open action and a
 * callback under a millisecond key and launches this activity with that key; onCreate finds the
 * entry and runs the open action with the bridge as parent, and onActivityResult hands the data to
 * the callback on RESULT_OK before finishing. Entries go after the callback or when the bridge
 * finishes.
 */
package com.renrimex.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renrimex.actions.Action1;
import com.renrimex.common.SytActivityManager;

import java.util.HashMap;

public class BridgeActivity extends Activity {
    /**
     * Static, so entries live as long as the process and a new instance reaches them by key.
     */
    private static HashMap<Long, ActionItem> actions = new HashMap<>();

    private static class ActionItem {
        private Action1<Activity> openRunnable;
        private Action1<Intent> callback;
    }

    private ActionItem actionItem;
    private long key;

    public static void start(Action1<Activity> openAction, Action1<Intent> callback) {
        long id = System.currentTimeMillis();
        ActionItem item = new ActionItem();
        item.openRunnable = openAction;
        item.callback = callback;
        actions.put(id, item);

        Intent intent = new Intent(SytActivityManager.lastOrDefault(), BridgeActivity.class);
        intent.putExtra("action_key", id);
        SytActivityManager.startNew(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The open action runs only on first creation.
        if (savedInstanceState == null) {
            checkIntent(getIntent());
        } else {
            // Recreated while the started screen is in front: its result is still to come.
            key = getIntent().getLongExtra("action_key", 0);
            actionItem = actions.get(key);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A bridge destroyed only to be recreated keeps its entry for the new instance.
        if (isFinishing()) {
            release();
        }
    }

    private void checkIntent(Intent intent) {
        if (intent != null) {
            key = intent.getLongExtra("action_key", 0);
            // A missing extra reads as 0, which finds no entry and finishes the bridge.
            if (key > 0) {
                actionItem = actions.get(key);
            }
            if (actionItem != null) {
                actionItem.openRunnable.run(this);
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes skip the callback; the bridge finishes either way, and onDestroy then
        // releases the entry.
        if (resultCode == RESULT_OK) {
            if (actionItem != null) {
                actionItem.callback.run(data);
                release();
            }
        }
        finish();
    }

    private void release() {
        // Resets key so a second call does nothing.
        if (key > 0) {
            actions.remove(key);
            key = 0;
        }
    }

}
