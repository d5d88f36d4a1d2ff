/*
 * Binds one SizeEditAModel to a sub-package row for the boss view. The picture URL, status and
 * total bed number come from the constructor and are the same for every row; the package number,
 * counts, bed number, time and craft names come from the model. Status 1 labels the finish count
 * as received, and any other status labels it as completed. The craft names go into a horizontal
 * list through a TypeNameAdapter that is created once and reused.
 */
package com.renrimex.salaryreport.statistics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.manage.adapter.TypeNameAdapter;
import com.renrimex.salaryreport.subpackage.model.SizeEditAModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.ui.control.HorizontalListView;
import com.renrimex.utils.ImageViewUtil;

import java.util.List;

@ViewMapping(R.layout.view_statistics_sub_boss_item)
public class StatisticsSubBossItemView extends GpMiscListViewItem<SizeEditAModel>
{
	@ViewMapping(R.id.img_prod)
	private ImageView img_prod;
	@ViewMapping(R.id.tv_prod_name)
	private TextView tv_prod_name;
	@ViewMapping(R.id.tv_time)
	private TextView tv_time;
	@ViewMapping(R.id.tv_cutnum)
	private TextView tv_cutnum;
	@ViewMapping(R.id.tv_receiveNum)
	private TextView tv_receiveNum;
	@ViewMapping(R.id.view_list_type)
	private HorizontalListView viewListType;
	@ViewMapping(R.id.tv_cut_num)
	private TextView tv_cut_num;
	@ViewMapping(R.id.tv_all_cut_num)
	private TextView tv_all_cut_num;

	private TypeNameAdapter adapter;

	private String picUrl;
	private int status;
	private int allCutNum;

	/**
	 * Every row shares one picture, taken from picUrl rather than from the model.
	 */
	public StatisticsSubBossItemView(Context context, AttributeSet attrs,String picUrl, int status,int allCutNum)
	{
		super(context, attrs);
		this.picUrl = picUrl;
		this.status = status;
		this.allCutNum = allCutNum;
	}

	@Override
	public void updateData(SizeEditAModel aModel, int index)
	{
		ImageViewUtil.setScaleUrlGlideRound(img_prod, picUrl);
		tv_prod_name.setText(aModel.subpk_number);
		tv_cutnum.setText(String.format("裁剪数：%d", aModel.quentity));
		// Either way the value shown is finish_num; only the label changes.
		if (status == 1)
			tv_receiveNum.setText(String.format("收货数：%d", aModel.finish_num));
		else
			tv_receiveNum.setText(String.format("完工数：%d", aModel.finish_num));

		// For example, allCutNum 5 gives "总床号：5".
		tv_all_cut_num.setText(String.format("总床号：%d", allCutNum));
		// This uses string concatenation instead of String.format, so a null pk_num prints as
		// "null".
		tv_cut_num.setText("分床号：" + aModel.pk_num);
		tv_time.setText(aModel.update_time);
		setAdapter(aModel.crafts);
	}

	/**
	 * On the first bind this creates the adapter and attaches it to the horizontal list. On later
	 * binds it calls notifyDataSetChanged before giving the same adapter the new crafts list.
	 */
	private void setAdapter(List<String> list)
	{
		if (adapter == null)
		{
			adapter = new TypeNameAdapter();
			viewListType.setAdapter(adapter);
		}
		else
		{
			adapter.notifyDataSetChanged();
		}
		adapter.setData(list);


	}

	/**
	 * Only delegates to the superclass and adds no behaviour.
	 */
	@Override
	public void setTopLineVisibility(boolean visibility)
	{
		super.setTopLineVisibility(visibility);
	}
}
