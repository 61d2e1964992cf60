package com.pridalin.utils.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pridalin.utils.http.HttpUtils;
import com.pridalin.utils.http.StringResponse;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;

import java.util.Collections;
import java.util.List;

/**
 * ObjectXListView 使用的分页适配器。数据保存在 ObjectXListView 中，适配器只负责加载每一页和绑定视图。
 */
public class ObjectXAdapter {

	/**
	 * 分页适配器。页码从 1 开始；instanceNewList(int) 在后台线程中执行（isSyncLoad 为 true 时在主线程）。
	 */
	public static abstract class PagesAdapter<T> extends BaseAdapter {
		protected ObjectXListView listView;
		private boolean isLoadEnd;

		public void setListView(ObjectXListView listView) {
			this.listView = listView;
		}

		public boolean isLoadEnd() {
			return isLoadEnd;
		}

		public void setLoadEnd(boolean isLoadEnd) {
			this.isLoadEnd = isLoadEnd;
		}

		/** 请求体；为 null 时用 GET 请求 getUrl(page) */
		public String getJsonData(int page) {
			return null;
		}

		public String getUrl(int page) {
			return null;
		}

		public void onItemClick(T t, View view, int position, long id) {
		}

		protected boolean isAutoLoadAfterInit() {
			return true;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/** 每页加载成功后调用（主线程） */
		public void onLoadSuc(List<T> list) {
		}

		/** 全部页加载完成后调用（主线程），参数为全部数据 */
		public void onLoadFinish(List<T> allList) {
		}

		/**
		 * 加载第 page 页。默认从 getUrl(page) 取得内容后交给 instanceNewList(String)。
		 */
		public List<T> instanceNewList(int page) throws Exception {
			return instanceNewList(loadContent(getUrl(page), getJsonData(page)));
		}

		public List<T> instanceNewList(String json) throws Exception {
			return null;
		}

		public boolean isSyncLoad() {
			return false;
		}

		/** 为 true 时列表高度随内容变化（放在 ScrollView 或列表头中时使用） */
		public boolean isDynamicHeight() {
			return false;
		}

		/** 为 true 时只加载一页 */
		public boolean isSinglePage() {
			return false;
		}

		public abstract View bindView(T t, int position, View view);

		@SuppressWarnings("unchecked")
		List<T> getList() {
			return listView == null ? Collections.<T>emptyList() : (List<T>) listView.getListObjects();
		}

		@Override
		public int getCount() {
			return getList().size();
		}

		@Override
		public T getItem(int position) {
			return getList().get(position);
		}

		@Override
		public int getItemViewType(int position) {
			if (listView != null && listView.getItemViewTypeControl() != null) {
				return listView.getItemViewTypeControl().getItemViewType(position);
			}
			return super.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			if (listView != null && listView.getItemViewTypeControl() != null) {
				return listView.getItemViewTypeControl().getViewTypeCount();
			}
			return super.getViewTypeCount();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return bindView(getItem(position), position, convertView);
		}

		/** 列表项点击，position 为数据中的位置 */
		void performItemClick(int position, View view, long id) {
			onItemClick(getItem(position), view, position, id);
		}
	}

	/** 每一页都从本地（或自行发起的请求）取得 */
	public static abstract class LocalPagesAdapter<T> extends PagesAdapter<T> {
		@Override
		public List<T> instanceNewList(int page) throws Exception {
			return instanceLocalList(page);
		}

		public abstract List<T> instanceLocalList(int currentPage) throws Exception;
	}

	/** 只有一页的本地数据 */
	public static abstract class SingleLocalPageAdapter<T> extends PagesAdapter<T> {
		@Override
		public List<T> instanceNewList(int page) throws Exception {
			return instanceNewList();
		}

		public abstract List<T> instanceNewList() throws Exception;

		@Override
		public boolean isSinglePage() {
			return true;
		}
	}

	/**
	 * 只有一页、以网格显示的数据：列表的每一行是一个横向的 LinearLayout，放 column 个格子。
	 */
	public static abstract class SingleGridPageAdapter<T> extends PagesAdapter<T> {
		private int column;

		public SingleGridPageAdapter(int column) {
			this.column = column;
		}

		public int getColumn() {
			return column;
		}

		public void setColumn(int column) {
			this.column = column;
			notifyDataSetChanged();
		}

		/** 可为 null，此时 instanceNewList(String) 收到 null */
		public String getUrl() {
			return null;
		}

		@Override
		public String getUrl(int page) {
			return getUrl();
		}

		@Override
		public boolean isSinglePage() {
			return true;
		}

		/** 格子之间的间距（像素） */
		protected int getDividerHeight() {
			return 0;
		}

		protected abstract View bindGridView(T t, int position, View convertView, ViewGroup parent);

		@Override
		public int getCount() {
			int size = getList().size();
			return (size + column - 1) / column;
		}

		@Override
		public int getItemViewType(int position) {
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public View getView(int row, View convertView, ViewGroup parent) {
			LinearLayout rowLayout;
			if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == column) {
				rowLayout = (LinearLayout) convertView;
			} else {
				rowLayout = new LinearLayout(parent.getContext());
				rowLayout.setOrientation(LinearLayout.HORIZONTAL);
				for (int i = 0; i < column; i++) {
					GridCell cell = new GridCell(parent.getContext());
					cell.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int p = ((GridCell) v).index;
							if (p < getList().size()) {
								onItemClick(getList().get(p), ((GridCell) v).getChildAt(0), p, p);
							}
						}
					});
					rowLayout.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				}
			}
			int div = getDividerHeight();
			rowLayout.setPadding(0, 0, 0, div);
			List<T> list = getList();
			for (int i = 0; i < column; i++) {
				GridCell cell = (GridCell) rowLayout.getChildAt(i);
				((LinearLayout.LayoutParams) cell.getLayoutParams()).leftMargin = i > 0 ? div : 0;
				cell.index = row * column + i;
				if (cell.index < list.size()) {
					View old = cell.getChildAt(0);
					View view = bindGridView(list.get(cell.index), cell.index, old, cell);
					if (view != old) {
						cell.removeAllViews();
						cell.addView(view);
					}
					cell.setVisibility(View.VISIBLE);
				} else {
					// 末行的空格子
					cell.setVisibility(View.INVISIBLE);
				}
			}
			return rowLayout;
		}

		@Override
		public View bindView(T t, int position, View view) {
			return view;
		}

		@Override
		void performItemClick(int position, View view, long id) {
			// 点击由格子自己处理
		}
	}

	private static class GridCell extends FrameLayout {
		int index;

		GridCell(Context context) {
			super(context);
		}
	}

	/** 本地数据的网格 */
	public static abstract class SingleLocalGridPageAdapter<T> extends SingleGridPageAdapter<T> {
		public SingleLocalGridPageAdapter(int column) {
			super(column);
		}

		@Override
		public List<T> instanceNewList(int page) throws Exception {
			return instanceNewList();
		}

		public abstract List<T> instanceNewList() throws Exception;
	}

	/** 取得 url 的内容：有 json 时 POST，否则 GET；url 为 null 时返回 null */
	static String loadContent(String url, String json) throws Exception {
		if (url == null) {
			return null;
		}
		HttpRequestBase request;
		if (json != null) {
			HttpPost post = new HttpPost(url);
			post.setEntity(new StringEntity(json, "UTF-8"));
			post.setHeader("Content-Type", "application/json; charset=UTF-8");
			request = post;
		} else {
			request = new HttpGet(url);
		}
		StringResponse response = HttpUtils.execute(request);
		if (response == null || response.getContent() == null) {
			throw new Exception("网络不给力");
		}
		return response.getContent();
	}
}
