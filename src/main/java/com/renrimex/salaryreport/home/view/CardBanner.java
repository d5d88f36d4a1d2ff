/*
 * Auto-playing horizontal image carousel built on a RecyclerView that snaps one page at a time.
 * Each item loads its SlideshowBean's page_url into a rounded image and reports its position to
 * OnItemClickListener. Every scroll runs ScaleYTransformer over the attached children. With
 * setPlay(true), start schedules playTask, which scrolls to the next page every three seconds and
 * reschedules itself while running is set and there are at least two items. Attaching to a window
 * calls start and detaching cancels the task, so call setPlay before attaching, or call start
 * afterwards.
 */
package com.renrimex.salaryreport.home.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.model.SlideshowBean;
import com.renrimex.salaryreport.home.adapter.BannerAdapter;
import com.renrimex.salaryreport.home.adapter.BannerViewHolder;
import com.renrimex.salaryreport.home.adapter.ViewHolder;
import com.renrimex.salaryreport.home.model.BaseTransformer;
import com.renrimex.salaryreport.home.model.ScaleYTransformer;
import com.renrimex.utils.ImageViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片轮播图
 */
public class CardBanner extends FrameLayout {
    private static final long INTERVAL = 3000;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private List<SlideshowBean> datas = new ArrayList<>();
    private BaseTransformer transformer = new ScaleYTransformer();
    private OnItemClickListener onItemClickListener;
    /**
     * play is the requested setting. running says whether the loop is live; start sets it from
     * play and detaching clears it.
     */
    private boolean play;
    private boolean running;

    /**
     * Creates and binds the pages. The adapter set on the RecyclerView only delegates to this one
     * and takes its count from datas.
     */
    private BannerAdapter bannerAdapter = new BannerAdapter() {
        @Override
        public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_banner, parent, false));
        }

        @Override
        public void onBindViewHolder(BannerViewHolder holder, final int position) {
            ImageViewUtil.setScaleUrlGlide(((ViewHolder) holder).roundedImageView, datas.get(position).page_url);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // position is captured at bind time, so a click reports the index into
                        // datas as of the last bind.
                        onItemClickListener.onItem(position);
                    }
                }
            });
        }
    };

    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            // With fewer than two items there is nothing to rotate to. Returning without reposting
            // ends the loop until start runs again.
            if (!running || datas.size() < 2) {
                return;
            }
            // Wraps to the first page after the last. Example with 3 items: first visible 2 gives
            // (2+1)%3 = 0. When nothing is laid out the position is -1, which also gives 0.
            int next = (layoutManager.findFirstVisibleItemPosition() + 1) % datas.size();
            recyclerView.smoothScrollToPosition(next);
            postDelayed(this, INTERVAL);
        }
    };

    public CardBanner(Context context) {
        this(context, null);
    }

    public CardBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // PagerSnapHelper settles every drag or fling on a single page.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(new RecyclerView.Adapter<BannerViewHolder>() {
            @Override
            public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return bannerAdapter.onCreateViewHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(BannerViewHolder holder, int position) {
                bannerAdapter.onBindViewHolder(holder, position);
            }

            @Override
            public int getItemCount() {
                return datas.size();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // The transformer is applied to every child currently attached, each time the list
                // reports a scroll.
                for (int i = 0; i < rv.getChildCount(); i++) {
                    transformer.applyToView(rv.getChildAt(i), rv);
                }
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CardBanner setDatas(List<SlideshowBean> datas) {
        // A null list becomes an empty one, so getItemCount and playTask never see null. Any other
        // list is kept as given, so later changes to it need another notify.
        this.datas = datas == null ? new ArrayList<SlideshowBean>() : datas;
        recyclerView.getAdapter().notifyDataSetChanged();
        return this;
    }

    public CardBanner setPlay(boolean play) {
        this.play = play;
        return this;
    }

    public void start() {
        // Removing any pending task first keeps repeated start calls from running two loops at
        // once.
        removeCallbacks(playTask);
        running = play;
        if (running) {
            postDelayed(playTask, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing running makes a task that is already executing stop rescheduling.
        running = false;
        removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItem(int position);
    }
}
