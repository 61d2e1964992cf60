/*
 * Shows a paged list of self-drive activities of the type passed in the SELF_TOUR_TYPE extra,
 * inside a top bar with a back button. An anonymous paging adapter reuses one request object. It
 * carries the server's attachInfo cursor from each response into the next page request and stops
 * paging when the server reports no next page. Each row shows price, car limit, place, distance,
 * start time and organiser, and can swap the price for a status label depending on the status
 * code. Tapping a row passes its link URL to DefaultSchemeHandler, and the list reloads on every
 * resume.
 */
package com.garrinor.shijia.activity.selftour;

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
import com.garrinor.shijia.model.selftour.SelfTourActRequest;
import com.garrinor.shijia.model.selftour.SelfTourActResponse;
import com.garrinor.shijia.model.selftour.TourActResult;
import com.garrinor.shijia.utils.ResponsePagesCacheAdapter;
import com.garrinor.shijia.utils.TimeUtils;

public class SelfTourActivity extends AppActivity {

    public static final String SELF_TOUR_TYPE = "type";

    private ObjectXListView mListView;
    private TopBarContain mTopBarContain;
    private String mType;
    private SelfTourActRequest mRequest;
    /**
     * Created during field initialisation, before onCreate has read mType, which is why the
     * request is only built lazily in createRequest.
     */
    private ResponsePagesCacheAdapter mAdapter = new ResponsePagesCacheAdapter<TourActResult>() {

        // Paging cursor returned by the server with each page and sent back with the next request;
        // cleared when paging restarts.
        String attachInfo;

        @Override
        protected void onRestResponseLoaded(RestResponse<? extends ListResponseBody> response) {
            super.onRestResponseLoaded(response);
            // The server's hasNextPage decides whether another page is requested.
            setLoadEnd(!((SelfTourActResponse) response.getResponse()).isHasNextPage());
            // Stored here so the following createRequest call can forward it to the server.
            attachInfo = ((SelfTourActResponse) response.getResponse()).getAttachInfo();

        }

        @Override
        public View bindView(final TourActResult actInfo, int position, View convertView) {
            ViewHolder tag = null;
            if (convertView == null) {
                convertView = View.inflate(SelfTourActivity.this, R.layout.selftour_act_list_item_view, null);
                tag = new ViewHolder();
                tag.initItemView(convertView);
                convertView.setTag(tag);
            } else {
                tag = (ViewHolder) convertView.getTag();
            }
            // The separator line above a row is hidden only for the first row, as nothing sits
            // above it.
            tag.mTopLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            BitmapManager.bindView(tag.mImageView, null, null, null, actInfo.getActImgurl());
            tag.mCostUnit.setText("￥" + actInfo.getAdultCost() + "/人");
            tag.mCarLimit.setText("/   " + actInfo.getLimitCar());
            tag.mActName.setText(actInfo.getName());
            tag.mLocation.setText(actInfo.getDestArea());
            tag.mDistance.setText(String.format("%s%s", actInfo.getDriveMil(), actInfo.getDriveMilUnit()));
            tag.mTime.setText(TimeUtils.getWeekTimeFromDateString(actInfo.getStartTime()));
            tag.mOrgName.setText(actInfo.getOrgName());
            if (!TextUtils.isEmpty(actInfo.getOrgLogo())) {
                tag.mOrgLogo.setVisibility(View.VISIBLE);
                BitmapManager.bindView(tag.mOrgLogo, actInfo.getOrgLogo());
            } else {
                tag.mOrgLogo.setVisibility(View.GONE);
            }

            // Visibility is reset before the status switch because convertView may be a recycled
            // row still showing another item's status state.
            tag.mCostUnit.setVisibility(View.VISIBLE);
            tag.mCarLimit.setVisibility(View.VISIBLE);
            tag.mEndFlag.setVisibility(View.INVISIBLE);
            tag.mEndText.setVisibility(View.INVISIBLE);
            // Status 12 shows the end flag and then falls through into the shared branch. Statuses
            // 0, 1 and 3 to 11 hide the price and car limit and show the status name instead.
            // Status 2 and any unlisted value keep the price visible. For example, status 5 shows
            // only its status name, while status 12 shows the name plus the end flag.
            switch (actInfo.getStatus()) {
                case 12:
                    tag.mEndFlag.setVisibility(View.VISIBLE);
                case 0:
                case 1:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                    tag.mCostUnit.setVisibility(View.INVISIBLE);
                    tag.mCarLimit.setVisibility(View.INVISIBLE);
                    tag.mEndText.setVisibility(View.VISIBLE);
                    tag.mEndText.setText(actInfo.getStatusName());
                    break;
                case 2:
                default:
                    break;
            }
            // A new listener is set on every bind, so a recycled row always opens the link of the
            // activity it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DefaultSchemeHandler.handleUri(SelfTourActivity.this, actInfo.getLinkUrl());
                }
            });
            return convertView;
        }

        @Override
        protected ListRequest createRequest(int page) {
            // Page 1 or less means a fresh load, so the old cursor is dropped and the server
            // starts from the beginning.
            if (page <= 1) {
                attachInfo = null;
            }
            // The same request object is returned for every page; only its attachInfo changes
            // between calls.
            if (mRequest == null) {
                mRequest = new SelfTourActRequest(mType);
            }
            mRequest.setAttachInfo(attachInfo);
            return mRequest;
        }

        // Caches a row's child views so findViewById runs only once per inflated row.
        class ViewHolder {
            private TextView mCostUnit;
            private TextView mCarLimit;
            private ImageView mImageView;
            private ImageView mOrgLogo;
            private View mEndFlag;
            private TextView mEndText;
            private TextView mOrgName;
            private TextView mActName;
            private TextView mLocation;
            private TextView mTime;
            private TextView mDistance;
            private View mTopLine;

            public void initItemView(View convertView) {
                mImageView = (ImageView) convertView.findViewById(R.id.image);
                mCostUnit = (TextView) convertView.findViewById(R.id.cost_unit);
                mCarLimit = (TextView) convertView.findViewById(R.id.car_limit);
                mOrgName = (TextView) convertView.findViewById(R.id.org_name);
                mOrgLogo = (ImageView) convertView.findViewById(R.id.org_logo);
                mActName = (TextView) convertView.findViewById(R.id.act_name);
                mLocation = (TextView) convertView.findViewById(R.id.location);
                mTime = (TextView) convertView.findViewById(R.id.time);
                mEndFlag = convertView.findViewById(R.id.end_flag);
                mEndText = (TextView) convertView.findViewById(R.id.end_text);
                mTopLine = convertView.findViewById(R.id.top_line);
                mDistance = (TextView) convertView.findViewById(R.id.distance);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getIntent().getStringExtra(SELF_TOUR_TYPE);

        mListView = new ObjectXListView(this);
        mTopBarContain = new TopBarContain(this)
                .setLeftBack()
                .setTitle("自驾活动")
                .setContentView(mListView);

        setContentView(mTopBarContain);
        initListView();
    }

    private void initListView() {
        mListView.setHeaderDividersEnabled(false);
        mListView.setFooterDividersEnabled(true);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mListView != null) {
            // Reloads the list on every resume, including the first one after onCreate.
            mListView.reloadSilently();
        }
    }
}
