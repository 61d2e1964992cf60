/*
 * Shows a paged list of self-drive tour activities, filtered by a type string taken from the
 * launching intent. The anonymous ResponsePagesCacheAdapter builds each page request by reusing
 * one SelfTourActRequest and setting its attachInfo. When each response arrives, the adapter
 * records the next attachInfo and whether more pages exist. Each row is bound from a TourActResult
 * through a view holder, and the activity status decides whether the price or a status text is
 * shown. Tapping a row passes the activity's link URL to AppSchemeHandler, and every onResume
 * reloads the list silently.
 */
package com.garrinor.shijia.aftermarket.selftour;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.list.ObjectXListView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.aftermarket.selftour.model.ActStatus;
import com.garrinor.shijia.aftermarket.selftour.model.SelfTourActRequest;
import com.garrinor.shijia.aftermarket.selftour.model.SelfTourActResponse;
import com.garrinor.shijia.aftermarket.selftour.model.TourActResult;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.base.model.ListRequest;
import com.garrinor.shijia.framework.base.model.ListResponseBody;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.AppSchemeBridge;
import com.garrinor.shijia.framework.common.utils.TimeUtils;
import com.garrinor.shijia.framework.common.utils.rest.ResponsePagesCacheAdapter;
import com.garrinor.shijia.hybrid.AppSchemeHandler;

public class SelfTourActivity extends AppActivity {
    private TopBarContain mTopBarContain;
    private ObjectXListView mListView;
    /**
     * Read from the intent extra in onCreate and null when the extra is absent; it is only used
     * when mRequest is first built.
     */
    private String mType;

    /**
     * Created lazily on the first createRequest call and reused for every page, so its type is
     * fixed by whatever mType held at that moment and only attachInfo changes between pages.
     */
    private SelfTourActRequest mRequest;
    public static final String SELF_TOUR_TYPE = "type";

    /**
     * attachInfo is cleared in createRequest for page 1 and taken from each response for the next
     * page.
     */
    private ResponsePagesCacheAdapter<TourActResult> mAdapter = new ResponsePagesCacheAdapter<TourActResult>() {
        String attachInfo;

        @Override
        protected void onRestResponseLoaded(RestResponse<? extends ListResponseBody> data) {
            super.onRestResponseLoaded(data);
            // The server's hasNextPage decides whether another page is requested.
            setLoadEnd(!((SelfTourActResponse) data.getResponse()).isHasNextPage());
            // This value is what the next createRequest call puts on the shared request.
            attachInfo = ((SelfTourActResponse) data.getResponse()).getAttachInfo();
        }

        @Override
        public View bindView(final TourActResult actInfo, int position, View convertView) {
            ViewHolder viewHolder = null;
            // A holder is created once per inflated row and kept in the view tag, so recycled rows
            // skip the findViewById lookups.
            if (null == convertView) {
                convertView = View.inflate(SelfTourActivity.this, R.layout.selftour_act_list_item_view, null);
                viewHolder = new ViewHolder();
                viewHolder.initItemView(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The list draws no dividers, so each row draws its own top line, hidden on the first
            // row so nothing appears above it.
            viewHolder.mTopLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            BitmapManager.bindView(viewHolder.mImageView, null, null, null, actInfo.getActImgurl());
            // For example, an adult cost of "199" is shown as "￥199/人".
            viewHolder.mCostUnit.setText("￥" + actInfo.getAdultCost() + "/人");
            viewHolder.mCarLimit.setText("/   " + actInfo.getLimitCar());
            viewHolder.mActName.setText(actInfo.getName());
            viewHolder.mLocation.setText(actInfo.getDestArea());
            // The distance and its unit are joined with no space, e.g. "120" and "km" give
            // "120km".
            viewHolder.mDistance.setText(String.format("%s%s",
                    actInfo.getDriveMil(), actInfo.getDriveMilUnit()));
            viewHolder.mTime.setText(TimeUtils.getWeekTimeFromDateString(actInfo.getStartTime()));
            viewHolder.mOrgName.setText(actInfo.getOrgName());
            // With no logo URL the logo is GONE, so it takes no space in the row.
            if (!TextUtils.isEmpty(actInfo.getOrgLogo())) {
                viewHolder.mOrgLogo.setVisibility(View.VISIBLE);
                BitmapManager.bindView(viewHolder.mOrgLogo, actInfo.getOrgLogo());
            } else {
                viewHolder.mOrgLogo.setVisibility(View.GONE);
            }
            // These four visibilities are reset on every bind because a recycled row may still
            // carry the hidden price or shown status from a previous item; statuses not listed in
            // the switch keep the price visible.
            viewHolder.mCostUnit.setVisibility(View.VISIBLE);
            viewHolder.mCarLimit.setVisibility(View.VISIBLE);
            viewHolder.mEndFlag.setVisibility(View.INVISIBLE);
            viewHolder.mEndText.setVisibility(View.INVISIBLE);
            // ACT_END shows the end flag and the status text; the other listed statuses show only
            // the status text; any other value keeps the price and car limit.
            switch (actInfo.getStatus()) {
                case ActStatus.ACT_END:
                    viewHolder.mEndFlag.setVisibility(View.VISIBLE);
                    // falls through: also show the status text instead of the price
                case ActStatus.WAIT_UPLOAD:
                case ActStatus.UPLOAD_CHECK:
                case ActStatus.SIGN_LIMIT:
                case ActStatus.REMOVE_OFF:
                case ActStatus.SIGN_DATE_LIMIT:
                case ActStatus.WAIT_PAY:
                case ActStatus.PAYING:
                case ActStatus.WAIT_REFUND:
                case ActStatus.REFUNDING:
                case ActStatus.ACT_CANCLE:
                case ActStatus.ACT_NOT_ACTIVE:
                    viewHolder.mCostUnit.setVisibility(View.INVISIBLE);
                    viewHolder.mCarLimit.setVisibility(View.INVISIBLE);
                    viewHolder.mEndText.setVisibility(View.VISIBLE);
                    viewHolder.mEndText.setText(actInfo.getStatusName());
                    break;
            }
            // The listener is replaced on every bind so the captured actInfo always belongs to the
            // row currently shown.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppSchemeHandler.handleUri(SelfTourActivity.this, actInfo.getLinkUrl());
                }
            });
            return convertView;
        }

        @Override
        protected ListRequest createRequest(int page) {
            // Pages 1 and below drop the stored value so a fresh first-page request does not carry
            // the attachInfo left over from the last page that was loaded.
            if (page <= 1) {
                attachInfo = null;
            }
            if (null == mRequest) {
                mRequest = new SelfTourActRequest(mType);
            }
            mRequest.setAttachInfo(attachInfo);
            return mRequest;
        }

        // Caches the child views of one inflated row; its fields are filled once by initItemView.
        class ViewHolder {
            private ImageView mImageView, mOrgLogo;
            private TextView mCostUnit, mCarLimit, mActName, mLocation, mTime, mEndText, mDistance, mOrgName;
            private View mTopLine, mEndFlag;

            public void initItemView(View view) {
                mImageView = (ImageView) view.findViewById(R.id.image);
                mCostUnit = (TextView) view.findViewById(R.id.cost_unit);
                mCarLimit = (TextView) view.findViewById(R.id.car_limit);
                mOrgName = (TextView) view.findViewById(R.id.org_name);
                mOrgLogo = (ImageView) view.findViewById(R.id.org_logo);
                mActName = (TextView) view.findViewById(R.id.act_name);
                mLocation = (TextView) view.findViewById(R.id.location);
                mTime = (TextView) view.findViewById(R.id.time);
                mEndFlag = view.findViewById(R.id.end_flag);
                mEndText = (TextView) view.findViewById(R.id.end_text);
                mTopLine = view.findViewById(R.id.top_line);
                mDistance = (TextView) view.findViewById(R.id.distance);
            }


        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same key is exposed as SELF_TOUR_TYPE so callers can put the extra.
        mType = getIntent().getStringExtra(SELF_TOUR_TYPE);
        mListView = new ObjectXListView(this);
        mTopBarContain = new TopBarContain(this)
                .setLeftBack()
                .setTitle("自驾活动")
                .setContentView(mListView);
        setContentView(mTopBarContain);
        // Built-in separators are removed by the null divider and zero height, because rows draw
        // their own top line.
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
        if(null != mListView) {
            // Runs on every resume, including the first one right after onCreate.
            mListView.reloadSilently();
        }
    }

    @Nullable
    @Override
    public String getActivityId() {
        String activity = super.getActivityId();
        // When the base class gives no id, the self-tour list URI is used as the fallback.
        if(TextUtils.isEmpty(activity)){
            activity = AppSchemeBridge.createSelfTourListUri().toString();
        }
        return activity;
    }
}
