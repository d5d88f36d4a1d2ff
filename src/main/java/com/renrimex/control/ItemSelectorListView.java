package com.renrimex.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrimex.actions.Action3;
import com.renrimex.common.BaseDialog;
import com.renrimex.common.SytActivityManager;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.AnimUtil;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.UIUtil;

import java.util.List;

@ViewMapping(R.layout.view_item_selector)
public class ItemSelectorListView<T> extends BaseDialog {
    /**
     * Only one selector is kept. Each show() dismisses the previous one before creating a new one.
     */
    private static ItemSelectorListView instance;

    public static <ItemType> void show(String title, List<ItemType> items , final Action3<ItemSelectorListView, Integer, ItemType> callback) {
        // A null or empty list shows nothing, and the callback is never called.
        if (items == null || items.size() == 0) {
            return;
        }
        if (instance != null) {
            instance.dismiss();
            instance = null;
        }
        instance = new ItemSelectorListView(SytActivityManager.lastOrDefault());
        // The wrapper lets the callback be null.
        instance.setListener(new ItemSelectorViewListener<ItemType>() {
            @Override
            public void onSelected(ItemSelectorListView view, int index, ItemType item) {
                if (callback != null) {
                    callback.run(view, index, item);
                }
            }
        });
        instance.setTitle(title);
        instance.setItems(items);
        instance.show();
    }



    public static ItemSelectorListView getInstance() {
        return instance;
    }

    public static boolean isshow() {
        if (instance != null) {
            return instance.isShowing();
        } else {
            return false;
        }

    }

    @ViewMapping(R.id.view_container)
    private View mViewContainer;
    @ViewMapping(R.id.lv_numbers)
    private ListView mLvNumbers;
    @ViewMapping(R.id.view_top_line)
    private View mViewTopLine;
    @ViewMapping(R.id.tv_title)
    private TextView mTvTitle;
    @ViewMapping(R.id.title_rl)
    private RelativeLayout titleRl;
    @ViewMapping(R.id.waiting_view)
    private ProgressBar waitingView;

    private ItemSelectorViewListener mListener;
    private List<T> mItems;

    public ItemSelectorListView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();

        mLvNumbers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                hideWithAnim(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            // position indexes mItems directly, because the adapter builds one row
                            // per item in the same order.
                            mListener.onSelected(ItemSelectorListView.this, position, mItems.get(position));
                        }
                    }
                });
            }
        });
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideWithAnim(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            // Tapping outside reports a cancel as index -1 with a null item, the
                            // same as the back key.
                            mListener.onSelected(ItemSelectorListView.this, -1, null);
                        }
                    }
                });
            }
        });
    }

    public void setListener(ItemSelectorViewListener listener) {
        this.mListener = listener;
    }

    public void setTitle(String title) {
        if (StringUtil.isEmpty(title)) {
            mViewTopLine.setVisibility(View.GONE);
            titleRl.setVisibility(View.GONE);
        } else {
            mViewTopLine.setVisibility(View.VISIBLE);
            titleRl.setVisibility(View.VISIBLE);
            mTvTitle.setText(title);
            // The progress bar is shown only for this exact title string.
            if(title.equals("选择打印机")){
                waitingView.setVisibility(View.VISIBLE);
            }else{
                waitingView.setVisibility(View.GONE);
            }
        }
    }

    public void setItems(List<T> items) {
        mItems = items;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLvNumbers.getLayoutParams();
        // The list grows by 45dp per row, up to five rows. For example, 3 items give 135dp, while
        // 8 items stay at 225dp and scroll.
        if (mItems.size() > 5) {
            params.height = UIUtil.dp2px(45) * 5;

        } else {
            params.height = UIUtil.dp2px(45) * mItems.size();
        }
        mLvNumbers.setLayoutParams(params);
        mLvNumbers.setAdapter(new SelectorAdapter(getContext(), R.layout.item_selector));
    }

    @Override
    public void show() {
        // Precondition: setItems must run first, since mItems is read without a null check. An
        // empty list shows nothing.
        if(mItems.size()==0){
            return;
        }
        super.show();
        // Delayed 30ms so the container is made visible and slides in after the window is shown.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewContainer.setVisibility(View.VISIBLE);
                AnimUtil.showByDirection(mViewContainer, 3, null);
            }
        }, 30);
    }

    @Override
    public void onBackPressed() {
        hideWithAnim(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onSelected(ItemSelectorListView.this, -1, null);
                }
            }
        });
    }


    private void hideWithAnim(final Runnable completeRunnable) {
        AnimUtil.hideByDirection(mViewContainer, 3, new Runnable() {
            @Override
            public void run() {
                // Dismissal happens only after the slide-out ends, and the result callback runs
                // after it.
                ItemSelectorListView.this.dismiss();
                if (completeRunnable != null) {
                    completeRunnable.run();
                }
            }
        });
    }


    private class SelectorAdapter extends ArrayAdapter<T> {

        SelectorAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId, mItems);
        }

        @Override
        public int getCount() {
            return mItems == null ? 0 : mItems.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            if (getCount() != 0) {
                // Each row is inflated anew; convertView is not reused.
                view = getLayoutInflater().inflate(R.layout.item_selector, null);
                TextView textView = (TextView) view.findViewById(R.id.tv_title);
                textView.setText(mItems.get(position).toString());
            }
            return view;
        }
    }

    /**
     * Receives the chosen row. Index -1 with a null item means the selector closed without a
     * choice.
     */
    public interface ItemSelectorViewListener<T1> {
        void onSelected(ItemSelectorListView view, int index, T1 item);
    }
}
