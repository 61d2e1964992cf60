/*
 * Adapter that flattens an IndexChehouResponse into list rows in three sections, in this order:
 * layout tags packed two per row, then one row per operation, then one row per self tour. getCount
 * and getItemViewType derive the same section boundaries from the list sizes. Each row builder
 * subtracts the rows of earlier sections from the position to index its own list. A recycled row
 * view carries a view holder in its tag, created when the view is first inflated, and every click
 * hands the item's link URL to DefaultSchemeHandler.handleUri.
 */
package com.garrinor.shijia.activity.user.usedcar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridalin.utils.bitmap.BitmapManager;
import com.garrinor.shijia.R;
import com.garrinor.shijia.hybrid.DefaultSchemeHandler;
import com.garrinor.shijia.model.user.IndexChehouResponse;
import com.garrinor.shijia.model.user.IndexLayoutTag;
import com.garrinor.shijia.model.user.IndexOperation;
import com.garrinor.shijia.model.user.IndexSelfTour;

import java.util.List;

public class ChehouHomePageAdapter extends BaseAdapter {
	private IndexChehouResponse mChehouResponse;
	private Context mContext;
	/**
	 * Row type values run from 1 to 3, which is why getViewTypeCount reports 4.
	 */
	private static final int LAYOUT_TYPE = 1;
	private static final int OPERATION_TYPE = 2;
	private static final int TOUR_TYPE = 3;
	private boolean mNavStubInflate = false;

	public ChehouHomePageAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	public void setResult(IndexChehouResponse result) {
		this.mChehouResponse = result;
	}

	@Override
	public int getItemViewType(int position) {
		// Reached only when there is no response, when getCount is 0 anyway.
		if (mChehouResponse == null)
			return TOUR_TYPE;
		int count = 0;
		int layoutSize = getListSize(mChehouResponse.getLayouts());
		// 加1就是为了解决layoutSize=1的时候为0的问题
		int layoutItemSize = (layoutSize >> 1) + (layoutSize & 1);
		count = count + layoutItemSize;
		if (position < count) {
			return LAYOUT_TYPE;
		}
		count = count + getListSize(mChehouResponse.getOperations());
		if (position < count)
			return OPERATION_TYPE;
		count = count + getListSize(mChehouResponse.getSelfTours());
		// 超出之后返回默认
		return TOUR_TYPE;
	}

	private int getListSize(@SuppressWarnings("rawtypes") List list) {
		// Treats a missing list as empty, so every size sum stays defined.
		return (list == null || list.isEmpty()) ? 0 : list.size();
	}

	@Override
	public int getViewTypeCount() {
		// Android requires each view type to lie below this count; with types 1 to 3, 4 is the
		// smallest count that covers them.
		return 4;
	}

	@Override
	public int getCount() {
		if (mChehouResponse == null)
			return 0;
		int layoutSize = getListSize(mChehouResponse.getLayouts());
		// two layout tags share one row
		return (layoutSize >> 1) + (layoutSize & 1) + getListSize(mChehouResponse.getOperations()) + getListSize(mChehouResponse
				.getSelfTours());
	}

	@Override
	public Object getItem(int position) {
		// Rows bind straight from the response, so no item object is exposed.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any type other than layout or operation, including the fallback type, is built as a tour
		// row.
		if (getItemViewType(position) == LAYOUT_TYPE) {
			return getLayoutTypeView(position, convertView, parent);
		} else if (getItemViewType(position) == OPERATION_TYPE) {
			return getOpeartionTypeView(position, convertView, parent);
		} else {
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.chehou_self_tour_item_view, null);
				TouItemViewHolder touItemViewHolder = new TouItemViewHolder();
				touItemViewHolder.initItemView(convertView);
				convertView.setTag(touItemViewHolder);
			}
			TouItemViewHolder tour = (TouItemViewHolder) convertView.getTag();
			int layoutSize = getListSize(mChehouResponse.getLayouts());
			// 这里为了解决layoutSize=1的问题
			int layoutItemSize = (layoutSize >> 1) + (layoutSize & 1);
			int layoutTag = getListSize(mChehouResponse.getOperations());
			// The first tour row follows all layout rows and operation rows; with 3 and 2,
			// position 5 is tour 0 and position 8 is tour 3.
			layoutItemSize = layoutItemSize + layoutTag;

			/** 设置导航Head的显示 */
			if (layoutItemSize == position) {
				final IndexSelfTour.Navigation navigation = mChehouResponse.getSelfTourNav();
				if (navigation != null) {
					tour.mNavStub.setVisibility(View.VISIBLE);
					if (mNavStubInflate) {
						tour.mNavStub.inflate();
						mNavStubInflate = true;
					}
					TextView title = (TextView) convertView.findViewById(R.id.navigation);
					title.setText(navigation.getTitle());
					// The title itself does nothing when clicked; only the "more" view follows the
					// navigation link.
					title.setOnClickListener(null);
					convertView.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DefaultSchemeHandler.handleUri(mContext, navigation.getLinkUrl());
						}
					});
				} else {
					tour.mNavStub.setVisibility(View.GONE);
				}
			} else {
				tour.mNavStub.setVisibility(View.GONE);
			}
			// Tour rows index the self-tour list directly by offset, so the tour section has to
			// stay last.
			final IndexSelfTour.TourItem tourItem = mChehouResponse.getSelfTours().get(position - layoutItemSize);
			tour.mItemTitle.setText(tourItem.getTitle());
			BitmapManager.bindView(tour.mItemImage, tourItem.getImageUrl());
			tour.mItemTitle.setText(tourItem.getTitle());
			tour.mLocationTxt.setText(tourItem.getLocation());
			tour.mTimeTxt.setText(tourItem.getDate());
			tour.mPriceTxt.setText(String.valueOf(tourItem.getPrice()));
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DefaultSchemeHandler.handleUri(mContext, tourItem.getLinkUrl());
				}
			});
		}
		return convertView;
	}

	private View getLayoutTypeView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.chehou_layout_item_view, null);
			ContentItemViewHolder contentHolder = new ContentItemViewHolder();
			contentHolder.initItemView(convertView);
			convertView.setTag(contentHolder);
		}
		ContentItemViewHolder contentHonder = (ContentItemViewHolder) convertView.getTag();
		int layoutSize = getListSize(mChehouResponse.getLayouts());
		if (layoutSize <= position) {
			convertView.setVisibility(View.GONE);
		} else {
			// Row p holds tags 2p and 2p+1. With 5 tags, row 2 gets tag 4 on the left and no right
			// tag, so the right half is hidden.
			final IndexLayoutTag leftLayoutTag = mChehouResponse.getLayouts().get(position * 2);
			IndexLayoutTag rightLayoutTag = null;
			if (position * 2 + 1 < layoutSize) {
				rightLayoutTag = mChehouResponse.getLayouts().get(position * 2 + 1);
			}
			BitmapManager.bindView(contentHonder.mLeftView.mItemImaeView, leftLayoutTag.getImageUrl());
			contentHonder.mLeftView.mItemTitle.setText(leftLayoutTag.getName());
			contentHonder.mLeftView.mItemInfo.setText(leftLayoutTag.getDescription());
			convertView.findViewById(R.id.right_layout).setVisibility(rightLayoutTag == null ? View.GONE : View.VISIBLE);
			if (rightLayoutTag != null) {
				BitmapManager.bindView(contentHonder.mRightView.mItemImaeView, rightLayoutTag.getImageUrl());
				contentHonder.mRightView.mItemTitle.setText(rightLayoutTag.getName());
				contentHonder.mRightView.mItemInfo.setText(rightLayoutTag.getDescription());
			}
			final IndexLayoutTag tag = rightLayoutTag;
			// The listener is set on every bind so a recycled row never keeps the previous row's
			// link; with no right tag, a click does nothing.
			convertView.findViewById(R.id.right_layout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (tag != null) {
						DefaultSchemeHandler.handleUri(mContext, tag.getLinkUrl());
					}
				}
			});
			convertView.findViewById(R.id.left_layout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DefaultSchemeHandler.handleUri(mContext, leftLayoutTag.getLinkUrl());
				}
			});
		}
		return convertView;
	}

	private View getOpeartionTypeView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.chehou_operation_item_view, null);
			OperationItemViewHolder operationItemViewHolder = new OperationItemViewHolder();
			operationItemViewHolder.initItemView(convertView);
			convertView.setTag(operationItemViewHolder);
		}

		OperationItemViewHolder oper = (OperationItemViewHolder) convertView.getTag();
		int layoutSize = getListSize(mChehouResponse.getLayouts());
		int layoutItemSize = (layoutSize >> 1) + (layoutSize & 1);
		// Operations start after the layout rows; with 3 layout rows, position 3 is operation 0.
		final IndexOperation operation = mChehouResponse.getOperations().get(position - layoutItemSize);
		// The placeholder bitmap is decoded afresh on every bind of an operation row.
		Bitmap defaultBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.app_frame_home_banner_default);
		BitmapManager.bindView(oper.mImageView, defaultBitmap, null, defaultBitmap, operation.getImageUrl());
		/** 设置代表Operation数据框结束的横条 */
		oper.mGapView.setVisibility((position - layoutItemSize) == (getListSize(mChehouResponse.getOperations())) - 1 ? View.VISIBLE : View.GONE);
		// Same test as the gap above: only the last operation row shows the bottom line, e.g.
		// index 1 of 2 operations.
		oper.mBottomLine.setVisibility((position - layoutItemSize) == (getListSize(mChehouResponse.getOperations())) - 1 ? View.VISIBLE : View.GONE);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DefaultSchemeHandler.handleUri(mContext, operation.getLinkUrl());
			}
		});
		return convertView;
	}

	/**
	 * Caches a tour row's views, including the stub for the navigation header that only the first
	 * tour row uses.
	 */
	public class TouItemViewHolder {
		private ImageView mItemImage;
		private TextView mItemTitle;
		private TextView mLocationTxt;
		private TextView mTimeTxt;
		private TextView mPriceTxt;
		private ViewStub mNavStub;

		public void initItemView(View convertView) {
			mItemImage = (ImageView) convertView.findViewById(R.id.image);
			mItemTitle = (TextView) convertView.findViewById(R.id.title);
			mLocationTxt = (TextView) convertView.findViewById(R.id.location);
			mPriceTxt = (TextView) convertView.findViewById(R.id.price);
			mTimeTxt = (TextView) convertView.findViewById(R.id.time);
			mNavStub = (ViewStub) convertView.findViewById(R.id.nav_stub);
		}
	}

	public class ContentItemViewHolder {
		private ContentSingleViewHolder mLeftView;
		private ContentSingleViewHolder mRightView;

		/**
		 * Both halves contain views with the same ids, so each half's views are looked up inside
		 * its own container to keep them apart.
		 */
		public void initItemView(View convertView) {
			mLeftView = new ContentSingleViewHolder();
			mLeftView.initSignleView(convertView.findViewById(R.id.left_layout));
			mRightView = new ContentSingleViewHolder();
			mRightView.initSignleView(convertView.findViewById(R.id.right_layout));
		}
	}

	public class ContentSingleViewHolder {
		private ImageView mItemImaeView;
		private TextView mItemTitle;
		private TextView mItemInfo;

		public void initSignleView(View singleView) {
			mItemImaeView = (ImageView) singleView.findViewById(R.id.image);
			mItemTitle = (TextView) singleView.findViewById(R.id.title);
			mItemInfo = (TextView) singleView.findViewById(R.id.introduce);
		}
	}

	/**
	 * Caches an operation row's image and the two views that mark the end of the operation
	 * section.
	 */
	public class OperationItemViewHolder {
		private ImageView mImageView;
		private View mGapView;
		private View mBottomLine;

		public void initItemView(View convertView) {
			mImageView = (ImageView) convertView.findViewById(R.id.image);
			mGapView = (View) convertView.findViewById(R.id.margin_gap_bottom);
			mBottomLine = (View) convertView.findViewById(R.id.bottom_line);
		}
	}

}
