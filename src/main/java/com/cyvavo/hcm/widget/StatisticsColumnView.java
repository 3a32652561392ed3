/*
 * Shows two labelled numbers, a left and a right Statistic, each as a number text and a name text.
 * The constructors only set vertical orientation and keep an inflater. fillingStatisticsColumnData
 * hands each side to its own filler. That filler stores the Statistic and, when it is not null,
 * writes its number and name into that side's TextViews. Those TextView fields must refer to views
 * before a non-null Statistic is filled.
 */
package com.cyvavo.hcm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StatisticsColumnView extends LinearLayout {

	private Context context;

	private LayoutInflater layoutInflater;

	/**
	 * Stored even when null. A null value leaves the texts already shown unchanged.
	 */
	private Statistic leftStatistics;

	private Statistic rightStatistics;

	private TextView left_statistics_num;

	private TextView left_statistics_content;

	private TextView right_statistics_num;

	private TextView right_statistics_content;

	public StatisticsColumnView(Context context) {
		super(context);
		init(context);
	}

	public StatisticsColumnView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public StatisticsColumnView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		this.setOrientation(VERTICAL);
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Both sides are filled independently, so passing null for one side updates only the other.
	 */
	public void fillingStatisticsColumnData(Statistic leftStatistics, Statistic rightStatistics) {
		fillingLeftStatisticsColumnData(leftStatistics);
		fillingRightStatisticsColumnData(rightStatistics);
	}

	public void fillingLeftStatisticsColumnData(Statistic leftStatistics) {
		this.leftStatistics = leftStatistics;

		if (leftStatistics != null) {
			// The size handler runs before the text is set, so any size change applies to the new
			// number.
			numberTextSizeHandler(left_statistics_num, leftStatistics.getNumber());
			// The number becomes text through String.valueOf, so 42 shows as "42".
			left_statistics_num.setText(new StringBuilder(String.valueOf(leftStatistics.getNumber())).toString());
			left_statistics_content.setText(leftStatistics.getName());
		}
	}

	public void fillingRightStatisticsColumnData(Statistic rightStatistics) {
		this.rightStatistics = rightStatistics;

		if (rightStatistics != null) {
			numberTextSizeHandler(right_statistics_num, rightStatistics.getNumber());
			right_statistics_num.setText(new StringBuilder(String.valueOf(rightStatistics.getNumber())).toString());
			right_statistics_content.setText(rightStatistics.getName());
		}
	}

	/**
	 * Receives the TextView and the raw number before the text is set. Its body is empty, so no
	 * size change happens.
	 */
	private void numberTextSizeHandler(TextView textView, int number) {
	}
}
