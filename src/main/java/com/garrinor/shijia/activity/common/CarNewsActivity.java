/*
 * Shows a paged news list with pull-to-refresh and pull-to-load, for the news type passed in the
 * Extra_Type intent extra. Each row shows an optional image, the title, the source and the date,
 * and a tap passes the row's link to DefaultSchemeHandler. The adapter asks createRequest for each
 * page. It reuses one CarNewsRequest and attaches the attach info from the last loaded response,
 * or null for the first page. onRestResponseLoaded saves that attach info and ends loading when
 * the response reports no next page. onCreate reads mType before it attaches the adapter, and the
 * request takes mType when it is first built.
 */
package com.garrinor.shijia.activity.common;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridalin.utils.TopBarContain;
import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.list.ObjectXListView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppActivity;
import com.garrinor.shijia.hybrid.DefaultSchemeHandler;
import com.garrinor.shijia.model.base.ListRequest;
import com.garrinor.shijia.model.base.ListResponseBody;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.common.CarNewsRequest;
import com.garrinor.shijia.model.common.CarNewsResponse;
import com.garrinor.shijia.utils.ResponsePagesCacheAdapter;

public class CarNewsActivity extends AppActivity
{
	private ObjectXListView mListView;
	public static final String Extra_Type = "type";
	public static final String Extra_Title = "title";
	/**
	 * 资讯类型
	 */
	private String mType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		mType=getIntent().getStringExtra(Extra_Type);
		mListView=(ObjectXListView)View.inflate(this, R.layout.layout_xlist_view, null);
		
		String title=getIntent().getStringExtra(Extra_Title);
		// A missing or empty title extra falls back to the default heading.
		if(TextUtils.isEmpty(title))title="汽车头条";
		
		setContentView(new TopBarContain(this).setLeftBack().setTitle(title).setContentView(mListView));
		
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setBackgroundColor(Color.WHITE);
		mListView.setAdapter(mAdapter);
		
	}
	
	public class ViewHolder
	{
		private ImageView mImage;
		private TextView mTitleTxt;
		private TextView mTimeTxt;
		private TextView mSourceTxt;
		public void initItemView(View convertView)
		{
			mImage=(ImageView)convertView.findViewById(R.id.image);
			mTitleTxt=(TextView)convertView.findViewById(R.id.title);
			mTimeTxt=(TextView)convertView.findViewById(R.id.time);
			mSourceTxt=(TextView)convertView.findViewById(R.id.source);
		}
		
	}
	
	
	/**
	 * Built on the first createRequest call and reused for every page; only its attach info
	 * changes between pages.
	 */
	private CarNewsRequest mCarNewsRequest;
	private ResponsePagesCacheAdapter<CarNewsResponse.NewsItem> mAdapter=new ResponsePagesCacheAdapter<CarNewsResponse.NewsItem>()
	{
		// Paging token from the most recent response; createRequest sends it with the next page
		// request.
		String attachInfo;
		
		@Override
		protected void onRestResponseLoaded(RestResponse< ? extends ListResponseBody> restResponse)
		{
			super.onRestResponseLoaded(restResponse);
			// When hasNextPage is false, setLoadEnd(true) stops further pull-to-load requests.
			setLoadEnd(!((CarNewsResponse)restResponse.getResponse()).isHasNextPage());
			
			attachInfo=((CarNewsResponse)restResponse.getResponse()).getAttachInfo();
		}
		
		@Override
		public View bindView(final CarNewsResponse.NewsItem newsItem, int position,View convertView)
		{
			ViewHolder holder;
			// A recycled row already carries its ViewHolder in its tag, so the child views are
			// looked up only once per inflated row.
			if(convertView==null)
			{
				holder=new ViewHolder();
				convertView=View.inflate(CarNewsActivity.this, R.layout.car_news_item_view, null);
				holder.initItemView(convertView);
				convertView.setTag(holder);
			}
			else
			{
				holder=(ViewHolder)convertView.getTag();
			}
			
			// Hiding the image when there is no URL also clears a recycled row that showed an
			// image before.
			if(TextUtils.isEmpty(newsItem.getImage()))
			{
				holder.mImage.setVisibility(View.GONE);
			}
			else
			{
				holder.mImage.setVisibility(View.VISIBLE);
				BitmapManager.bindView(holder.mImage, newsItem.getImage());
			}
			
			boolean isFromNull=TextUtils.isEmpty(newsItem.getFrom());

			// The date gets a four-space prefix only when a source is shown, to separate the two;
			// for example, source "A" and date "D" give "    D", and an empty date gives "".
			holder.mTimeTxt.setText(TextUtils.isEmpty(newsItem.getDate())?"":((isFromNull?"":"    ")+newsItem.getDate()));
			holder.mTitleTxt.setText(TextUtils.isEmpty(newsItem.getTitle())?"":newsItem.getTitle());
			holder.mSourceTxt.setText(isFromNull?"":newsItem.getFrom());
			
			
			convertView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					DefaultSchemeHandler.handleUri(CarNewsActivity.this, newsItem.getLink());
				}
			});
			
			return convertView;
		}
		
		@Override
		protected ListRequest createRequest(int page)
		{
			String attach=attachInfo;
			// Page 1 (a refresh) sends null so the list starts over; page 2 sends the attach info
			// saved from the page 1 response.
			if(page<=1)attach=null;
			if(mCarNewsRequest==null)
			{
				mCarNewsRequest=new CarNewsRequest(mType);
			}
			mCarNewsRequest.setAttachInfo(attach);
			return mCarNewsRequest;
		}
		
	};
}
