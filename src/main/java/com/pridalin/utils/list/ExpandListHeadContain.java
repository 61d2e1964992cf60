package com.pridalin.utils.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

/**
 * 包含一个 ExpandableListView，滚动时把当前组的组头固定在顶部。
 * 列表可由 setListView 设置，或在布局中作为子视图给出。
 */
public class ExpandListHeadContain extends FrameLayout implements AbsListView.OnScrollListener {
	private ExpandableListView listView;
	/** 固定在顶部的组头 */
	private View headView;
	private int headGroup = -1;

	public ExpandListHeadContain(Context context) {
		super(context);
	}

	public ExpandListHeadContain(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandListHeadContain(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ExpandListHeadContain(Context context, ExpandableListView listView) {
		super(context);
		setListView(listView);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (listView == null) {
			for (int i = 0; i < getChildCount(); i++) {
				if (getChildAt(i) instanceof ExpandableListView) {
					setListView((ExpandableListView) getChildAt(i));
					break;
				}
			}
		}
	}

	public ExpandableListView getListView() {
		return listView;
	}

	public void setListView(ExpandableListView listView) {
		if (this.listView != null && this.listView != listView && this.listView.getParent() == this) {
			removeView(this.listView);
		}
		this.listView = listView;
		if (listView.getParent() == null) {
			addView(listView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		listView.setOnScrollListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		ExpandableListAdapter adapter = listView.getExpandableListAdapter();
		long packed = listView.getExpandableListPosition(firstVisibleItem);
		int group = ExpandableListView.getPackedPositionGroup(packed);
		int type = ExpandableListView.getPackedPositionType(packed);
		View first = listView.getChildAt(0);
		// 组头本身完整地在顶部时不需要固定的组头
		boolean headShowing = type == ExpandableListView.PACKED_POSITION_TYPE_GROUP && first != null && first.getTop() >= 0;
		if (adapter == null || type == ExpandableListView.PACKED_POSITION_TYPE_NULL || headShowing
				|| !listView.isGroupExpanded(group)) {
			if (headView != null) {
				headView.setVisibility(GONE);
			}
			return;
		}
		if (headView == null || headGroup != group) {
			View old = headView;
			headView = adapter.getGroupView(group, true, old, this);
			headGroup = group;
			if (headView != old) {
				if (old != null) {
					removeView(old);
				}
				addView(headView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
		headView.setVisibility(VISIBLE);
		// 下一组的组头到达时把固定的组头推上去
		float offset = 0;
		long nextPacked = listView.getExpandableListPosition(firstVisibleItem + 1);
		View second = listView.getChildAt(1);
		if (ExpandableListView.getPackedPositionType(nextPacked) == ExpandableListView.PACKED_POSITION_TYPE_GROUP
				&& second != null && second.getTop() < headView.getHeight()) {
			offset = second.getTop() - headView.getHeight();
		}
		headView.setTranslationY(offset);
	}
}
