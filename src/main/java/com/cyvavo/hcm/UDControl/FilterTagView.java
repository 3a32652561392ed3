/*
 * Builds a tag filter panel: Commit turns a list of tag categories into rows, taps on those rows
 * add or remove ID strings in one shared list, and the OK button hands that list to the registered
 * ClickListener. Categories whose getMultiSelected() is true become checkbox cells laid out two
 * per row at the top. Every other category becomes a titled GridView where tapping one tag clears
 * the others. ResetChecks walks the same structure Commit built, so it relies on Commit having run
 * first and on the checkbox rows being the first children of the filter layout.
 */
package com.cyvavo.hcm.UDControl;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavo.hcm.Group.Adapter.GroupNewFilterDoubleAdapter;
import com.cyvavo.hcm.Group.Model.GetTagByCategoryIDModel;
import com.cyvavo.hcm.Group.Model.GetTagListModel;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.common.GlobalStatic;
import com.cyvavo.hcm.util.Ln;

import java.util.ArrayList;
import java.util.List;

public class FilterTagView extends LinearLayout {
	ViewGroup rootGroup;
	private LinearLayout filterWhereLayout;
	View loadingView;
	List<GetTagByCategoryIDModel> _tagModels;
	/**
	 * Selected IDs as strings, shared by both kinds of row: grid taps store tag IDs and checkbox
	 * taps store category IDs. Every add is guarded by contains, so no value appears twice.
	 */
	private List<String> _tagIdList = new ArrayList<String>();
	ClickListener _clickListenr;
	Context _mActivity;

	public FilterTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only this constructor inflates the layout and wires the reset, OK and arrow buttons; the two
	 * constructors taking an AttributeSet leave every view field null.
	 */
	public FilterTagView(Context context) {
		super(context);
		_mActivity = context;
		final View view = inflate(context, R.layout.list_filter_tag_block, null);
		rootGroup = (LinearLayout) view
				.findViewById(R.id.list_filter_tag_block);
		this.addView(view);
		filterWhereLayout = (LinearLayout) view
				.findViewById(R.id.group_new_filter_where_lyt);
		loadingView = view.findViewById(R.id.group_new_filter_include_loading);
		view.findViewById(R.id.group_new_filter_reset).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clears the selection and the ID list only when categories exist;
						// _tagModels is set by Commit, so this expects Commit to have run. The
						// listener then gets null as data.
						if (_tagModels.size() > 0) {
							ResetChecks();
						}
						if (_clickListenr != null) {
							_clickListenr.OnClick(ClickType.Reset, null);
						}
					}
				});

		view.findViewById(R.id.group_new_filter_ivok).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (_clickListenr != null) {
							// The listener gets the live list object, so later taps keep changing
							// what it holds.
							_clickListenr.OnClick(ClickType.OK, _tagIdList);
						}
						// Logs each ID followed by a semicolon, e.g. "3" and "7" give "3;7;".
						String temString = "";
						for (int i = 0; i < _tagIdList.size(); i++) {
							temString += _tagIdList.get(i);
							temString += ";";
						}
						Ln.e("Curent selct TagIDS: " + temString);
					}
				});

		view.findViewById(R.id.group_new_filter_arrow).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (_clickListenr != null) {
							_clickListenr.OnClick(ClickType.ArrowUp, null);
						}
					}
				});
	}

	public FilterTagView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	/**
	 * Replaces all rows. Grid rows are appended in tag order; checkbox rows are inserted
	 * afterwards at indices 0 to rows-1, followed by a divider, so they end up above every grid
	 * row wherever their categories sat in the list.
	 */
	public void Commit(List<GetTagByCategoryIDModel> tags) {
		_tagModels = tags;
		filterWhereLayout.removeAllViews();
		List<GetTagByCategoryIDModel> multiSelectItems = new ArrayList<GetTagByCategoryIDModel>();
		for (int i = 0; i < _tagModels.size(); i++) {
			GetTagByCategoryIDModel tagModelItem = _tagModels.get(i);
			if (tagModelItem.getMultiSelected()) {
				multiSelectItems.add(tagModelItem);
			} else {
				View doubleView = View.inflate(
						_mActivity,
						R.layout.group_new_filter_double_item, null);
				TextView doubleNameTextView = (TextView) doubleView
						.findViewById(R.id.group_new_filter_double_item_tvname);
				doubleNameTextView.setText(tagModelItem.getTagCategoryName());
				GridView doubleGridView = (GridView) doubleView
						.findViewById(R.id.group_new_filter_double_item_gv);
				// The category object becomes the grid's tag so ResetChecks can find this grid
				// again with findViewWithTag.
				doubleGridView.setTag(tagModelItem);
				GroupNewFilterDoubleAdapter doubleAdapter = new GroupNewFilterDoubleAdapter(
						_mActivity);
				doubleAdapter.AddDataList(tagModelItem.getTagList());
				doubleGridView.setAdapter(doubleAdapter);
				doubleGridView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// First pass: every visible child other than the tapped one is
								// drawn unselected, tagged false, and its tag ID dropped from the
								// list.
								int count = parent.getChildCount();
								for (int i = 0; i < count; i++) {
									if (i == position) {
									} else {
										View itemView = parent.getChildAt(i);
										GetTagListModel tagListItemModel = (GetTagListModel) parent
												.getItemAtPosition(i);
										TextView nameItemTextView = (TextView) itemView
												.findViewById(R.id.group_new_filter_double_item_gv_item_tvname);
										nameItemTextView
												.setTextColor(Color
														.parseColor("#666666"));
										nameItemTextView
												.setBackgroundResource(R.drawable.group_new_filter_icon4);
										itemView.setTag(false);
										if (_tagIdList
												.contains(tagListItemModel
														.getTagId().toString())) {
											_tagIdList
													.remove(tagListItemModel
															.getTagId()
															.toString());
										}
									}
								}
								// The item view's Boolean tag is its selected state; tapping a
								// selected item unselects it, so a second tap clears the choice.
								Boolean isSel = (Boolean) view.getTag();
								if (isSel) {
									TextView nameTextView = (TextView) view
											.findViewById(R.id.group_new_filter_double_item_gv_item_tvname);
									nameTextView.setTextColor(Color
											.parseColor("#666666"));
									nameTextView
											.setBackgroundResource(R.drawable.group_new_filter_icon4);
									view.setTag(false);
									GetTagListModel curTagListItemModel = (GetTagListModel) parent
											.getItemAtPosition(position);
									if (_tagIdList.contains(curTagListItemModel
											.getTagId().toString())) {
										_tagIdList.remove(curTagListItemModel
												.getTagId().toString());
									}
								} else {
									// Not yet selected: draw it highlighted, tag it true and add
									// its tag ID.
									TextView nameTextView = (TextView) view
											.findViewById(R.id.group_new_filter_double_item_gv_item_tvname);
									nameTextView.setTextColor(Color
											.parseColor("#ffffff"));
									nameTextView
											.setBackgroundResource(R.drawable.group_new_filter_icon3);
									view.setTag(true);
									GetTagListModel curTagListItemModel = (GetTagListModel) parent
											.getItemAtPosition(position);
									if (!_tagIdList.contains(curTagListItemModel
											.getTagId().toString())) {
										_tagIdList.add(curTagListItemModel
												.getTagId().toString());
									}
								}
							}
						});

				filterWhereLayout.addView(doubleView);
			}
		}
		// Rows are the count halved and rounded up: 5 items give 5/2+1 = 3 rows, the third holding
		// one item.
		if (multiSelectItems.size() > 0) {

			int rows = 0;
			if (multiSelectItems.size() % 2 == 0) {
				rows = multiSelectItems.size() / 2;
			} else {
				rows = multiSelectItems.size() / 2 + 1;
			}
			int r = 0;
			for (r = 0; r < rows; r++) {
				View rowView = View.inflate(_mActivity,
						R.layout.group_new_filter_single_item2, null);
				View linear1 = rowView
						.findViewById(R.id.group_new_filter_single_item_linear1);
				View linear2 = rowView
						.findViewById(R.id.group_new_filter_single_item_linear2);
				SetMultiView(linear1, multiSelectItems.get(r * 2));
				if (r * 2 + 1 < multiSelectItems.size()) {
					SetMultiView(linear2, multiSelectItems.get(r * 2 + 1));
				} else {
					// With an odd count the second cell of the last row is hidden.
					linear2.setVisibility(View.GONE);
				}
				// Inserting at index r instead of appending puts the checkbox rows ahead of the
				// grid rows already added.
				filterWhereLayout.addView(rowView, r);
			}

			View linView = new View(_mActivity);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1);
			// A 1-pixel divider with a 15dp top margin converted by density: at density 2 the
			// margin is 30 pixels.
			int marginTop = (int) (15f * GlobalStatic.Density);
			layoutParams.setMargins(0, marginTop, 0, 0);
			linView.setBackgroundColor(Color.parseColor("#e5e5e5"));
			linView.setLayoutParams(layoutParams);
			// After the loop r equals rows, so the divider sits just below the last checkbox row.
			filterWhereLayout.addView(linView, r);
		}
	}

	/**
	 * Sets both the stored state and the checkmark to false so the next tap selects again.
	 */
	void ResetMultiView(View viewLinear) {
		final CheckBox singleItemYesOrNoImageView = (CheckBox) viewLinear
				.findViewById(R.id.group_new_filter_single_item_ivyesorno);
		singleItemYesOrNoImageView.setTag(false);
		singleItemYesOrNoImageView.setChecked(false);
	}

	/**
	 * Draws every visible item unselected; the ID list is left alone here and ResetChecks clears
	 * it afterwards.
	 */
	void ResetDoubleGridView(GridView gridview) {
		int count = gridview.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = gridview.getChildAt(i);
			TextView nameTextView = (TextView) view
					.findViewById(R.id.group_new_filter_double_item_gv_item_tvname);
			nameTextView.setTextColor(Color.parseColor("#666666"));
			nameTextView
					.setBackgroundResource(R.drawable.group_new_filter_icon4);
			view.setTag(false);
		}
	}

	/**
	 * Fills one checkbox cell. The CheckBox carries two tags: the plain tag holds a Boolean
	 * selected state, and the keyed tag holds the category ID as a string, which is what goes into
	 * the ID list.
	 */
	void SetMultiView(View viewLinear, GetTagByCategoryIDModel tagModelItem) {
		TextView singleItemNameTextView = (TextView) viewLinear
				.findViewById(R.id.group_new_filter_single_item_tvname);
		singleItemNameTextView.setText(tagModelItem.getTagCategoryName());
		singleItemNameTextView.setTag(tagModelItem.getTagCatetoryID());
		final CheckBox singleItemYesOrNoImageView = (CheckBox) viewLinear
				.findViewById(R.id.group_new_filter_single_item_ivyesorno);
		singleItemYesOrNoImageView.setTag(false);
		singleItemYesOrNoImageView.setTag(
				R.id.group_new_search_categoryId,
				tagModelItem.getTagCatetoryID().toString());
		// Tapping the name acts as a tap on the checkbox, so the checkmark toggles and the
		// listener below runs.
		viewLinear.findViewById(R.id.group_new_filter_single_item_tvname)
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						singleItemYesOrNoImageView.performClick();
					}
				});
		singleItemYesOrNoImageView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Reads the stored state rather than isChecked(): true removes the category ID,
				// false adds it, then the state flips.
				Boolean yes = (Boolean) v.getTag();
				CheckBox box = (CheckBox) v;
				String tagIdStr = v.getTag(R.id.group_new_search_categoryId)
						.toString();
				if (yes) {
					if (_tagIdList.contains(tagIdStr)) {
						_tagIdList.remove(tagIdStr);
					}
				} else {
					if (!_tagIdList.contains(tagIdStr)) {
						_tagIdList.add(tagIdStr);
					}
				}
				v.setTag(!yes);
			}
		});
	}

	/**
	 * Repeats the split Commit made so grid rows and checkbox rows are matched up again; rows 0 to
	 * rows-1 of the filter layout are taken as checkbox rows, which holds for the order Commit
	 * inserts them in.
	 */
	public void ResetChecks() {
		List<GetTagByCategoryIDModel> multiSelectItems = new ArrayList<GetTagByCategoryIDModel>();
		for (int i = 0; i < _tagModels.size(); i++) {
			GetTagByCategoryIDModel tagModelItem = _tagModels.get(i);
			if (tagModelItem.getMultiSelected()) {
				multiSelectItems.add(tagModelItem);
			} else {
				GridView doublGridView = (GridView) filterWhereLayout
						.findViewWithTag(tagModelItem);
				ResetDoubleGridView(doublGridView);
			}
		}
		if (multiSelectItems.size() > 0) {

			int rows = 0;
			if (multiSelectItems.size() % 2 == 0) {
				rows = multiSelectItems.size() / 2;
			} else {
				rows = multiSelectItems.size() / 2 + 1;
			}
			int r = 0;
			for (r = 0; r < rows; r++) {
				View rowView = (View) filterWhereLayout.getChildAt(r);
				View linear1 = rowView
						.findViewById(R.id.group_new_filter_single_item_linear1);
				View linear2 = rowView
						.findViewById(R.id.group_new_filter_single_item_linear2);
				ResetMultiView(linear1);
				// The last row of an odd count uses only its first cell.
				if (r * 2 + 1 < multiSelectItems.size()) {
					ResetMultiView(linear2);
				}
			}
		}
		// Emptied after all views are reset; since OK passed this same list object, what the
		// listener received is emptied too.
		_tagIdList.clear();
	}

	/**
	 * The Boolean is unboxed, so the argument must not be null.
	 */
	public void ToggleLoading(Boolean isShow) {
		if (isShow) {
			loadingView.setVisibility(View.VISIBLE);
		} else {
			loadingView.setVisibility(View.GONE);
		}
	}

	public void SetClickListener(ClickListener clickListenr) {
		_clickListenr = clickListenr;
	}

	/**
	 * Called for each button: type says which was pressed; data is the ID list for OK and null for
	 * Reset and ArrowUp.
	 */
	public interface ClickListener {
		void OnClick(ClickType type, Object data);
	}

	public enum ClickType {
		Reset, OK, ArrowUp
	}
}
