/*
 * Shows a RecyclerView grid of icon-and-label entries from a list of RecyclerModel.
 * onCreateViewHolder inflates item_recycler and caches its image and text views in the holder, and
 * onBindViewHolder fills them from the list. With isParams set, the icon is also shrunk to a 25dp
 * square. Taps go to an OnItemClickLitener, which must be set before rows are bound.
 */
package com.renrimex.salaryreport.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.home.model.RecyclerModel;
import com.renrimex.utils.UIUtil;

import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
    private boolean isParams = false;
    private LayoutInflater inflater;
    private List<RecyclerModel> list;
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public RecyclerAdapter(Context context, List<RecyclerModel> list, boolean isParams) {
        this.inflater = LayoutInflater.from(context);
        // The list is stored by reference, so getItemCount and binding always read the caller's
        // current list.
        this.list = list;
        this.isParams = isParams;
    }

    @Override
    public RecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false applies the layout's params without adding the
        // view; RecyclerView attaches it itself.
        View view = inflater.inflate(R.layout.item_recycler, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.mImg = (ImageView) view.findViewById(R.id.item_image);
        holder.mTxt = (TextView) view.findViewById(R.id.item_text);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerAdapter.ViewHolder holder, final int position) {
        // img is used as a drawable resource id and text as the label.
        holder.mImg.setImageResource(list.get(position).img);
        holder.mTxt.setText(list.get(position).text);
        if (isParams) {
            // The cast requires the image's parent in item_recycler to be a LinearLayout.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.mImg.getLayoutParams();
            linearParams.height = UIUtil.dp2px(25);
            linearParams.width = UIUtil.dp2px(25);
            holder.mImg.setLayoutParams(linearParams);
        }

        // The click handler is attached only if a listener exists at bind time; rows bound before
        // setOnItemClickLitener stay unclickable until rebound.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mTxt;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
