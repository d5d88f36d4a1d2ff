/*
 * Draws each entry of a list as centered text in a wheel-picker style. A row's position, height,
 * opacity and font size all shrink as its center moves away from the view's vertical middle.
 * setConfig must run before drawing because it builds the paint. setData supplies the rows, and
 * setOffset shifts them by the owner's scroll distance before each redraw.
 */
package com.renrimex.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.renrimex.utils.UIUtil;

import java.util.List;

/**
 * 选择器的内容视图
 * 主要是绘制各个选项的文字
 */
public class PickerContentView extends View {

	// 数据列表
	private List<Object> listData;

	// 绘制内容的画笔
	private Paint textPaint;

	// 配置信息
	private PickerView.PickerViewConfig config;

	// 偏移量
	private int offset;

	public PickerContentView(Context context) {
		super(context);
	}

	/**
	 * 设置显示的数据列表
	 *
	 * @param listData
	 */
	public void setData(List<Object> listData) {
		this.listData = listData;
	}

	/**
	 * 设置一些配置
	 *
	 * @param config
	 */
	public void setConfig(PickerView.PickerViewConfig config) {
		this.config = config;

		// The paint exists only after setConfig, and onDraw relies on its own config null check to
		// skip drawing until then.
		textPaint = new Paint();
		textPaint.setStrokeWidth(0);
		textPaint.setTextSize(config.fontSize);
		textPaint.setColor(config.textColor);
		textPaint.setTextAlign(Paint.Align.LEFT);
	}

	/**
	 * 设置偏移量
	 * 相对最上面一个itemView上方的距离
	 *
	 * @param offset
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (config == null || listData == null || listData.size() == 0) {
			return;
		}

		// Row i's center is the view middle, minus the offset, plus i row heights. For example,
		// with height 200, itemHeight 40 and offset 0, row 0 sits at 100 with ratio 0. Row 1 sits
		// at 140 with ratio 0.4, so it is pulled 0.4 × 20dp toward the middle and drawn 24 tall.
		for (int i = 0; i < listData.size(); i++) {
			// itemView中心距离该View上方的距离
			int viewPos = getHeight() / 2 - (offset + config.itemHeight / 2) + config.itemHeight * i + config.itemHeight / 2;

			// 距离中心的比例，越远离中心越大
			float ratio = Math.abs(getHeight() / 2.f - viewPos) / (getHeight() / 2.f);

			// 向中心收拢的偏移量
			int score = (int) (UIUtil.dp2px(20) * ratio);

			// 调整viewPos的值
			if (viewPos < getHeight() / 2) {
				viewPos += score;
			} else if (viewPos > getHeight() / 2) {
				viewPos -= score;
			}

			int viewHeight = (int) (config.itemHeight * (1.f - ratio));
			int top = viewPos - viewHeight / 2;
			if (top + viewHeight <= 0) {
				// 如果该位置已经超出屏幕了，则跳过
				continue;
			}
			// This stops the loop at the first row whose top lies below the bottom edge.
			if (top > getHeight()) {
				// 如果超出UI的下方了，则不再绘制
				break;
			}

			// 越远离中心越透明
			int alpha = (int) (8 + 247 * (1.f - ratio));
			// The floor of 8 keeps rows faintly visible even when ratio exceeds 1.
			alpha = alpha < 8 ? 8 : alpha;
			// Shifting out the top byte keeps only the RGB of the configured color, which is then
			// combined with the computed alpha.
			textPaint.setColor(alpha << 24 | config.textColor << 8 >>> 8);

			// 越远离中心字体越小
			int minFontSize = UIUtil.dp2px(10);
			// The minimum size is capped at the configured size so that interpolating toward it
			// never makes text larger.
			minFontSize = minFontSize > config.fontSize ? config.fontSize : minFontSize;
			textPaint.setTextSize(minFontSize + (config.fontSize - minFontSize) * (1.f - ratio));

			Rect bounds = new Rect();
			String s = listData.get(i).toString();
			textPaint.getTextBounds(s, 0, s.length(), bounds);
			// x centers the text horizontally, and the baseline places the text bounds in the
			// vertical middle of the shrunken row box.
			canvas.drawText(s,
							(getWidth() - bounds.width()) / 2,
							top + viewHeight - (viewHeight - bounds.height()) / 2,
							textPaint);
		}
	}
}
