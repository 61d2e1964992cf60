/*
 * City picker. It takes a CarOrganzationListResponse from the "data" extra and lets
 * CityListBean.getAllData group it into (section title, city names) pairs, which are shown in a
 * PinnedSectionListView with a pinned section header. The adapter numbers all cities as one flat
 * sequence, walking each section's list in order, and maps positions to sections and back by
 * adding up list sizes. Tapping a city returns it as "cityName" with RESULT_OK and finishes the
 * activity.
 */
package com.garrinor.shijia.aftermarket.carviolation;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinor.shijia.R;
import com.garrinor.shijia.aftermarket.carpayinfo.view.PinnedSectionListView;
import com.garrinor.shijia.aftermarket.carpayinfo.view.PinnedSectionListViewAdapter;
import com.garrinor.shijia.aftermarket.carviolation.bean.CarOrganzationListResponse;
import com.garrinor.shijia.aftermarket.carviolation.bean.CityListBean;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppActivity;

import java.util.ArrayList;

public class CarViolationSelectCityActivity extends AppActivity {

    /**
     * Each pair holds a section title (first) and that section's cities (second). Titles are not
     * rows of their own; a title appears inside the row of a city only when that row is flagged to
     * show its section header.
     */
    private ArrayList<Pair<String, ArrayList<String>>> mArrayData = new ArrayList<Pair<String, ArrayList<String>>>();
    private PinnedSectionListView mPinnedSectionListView;
    private CarViolationSelectCityAdapter mCarViolationSelectCityAdapter;
    private CarOrganzationListResponse mCarOrganzationListResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new TopBarContain(this).setLeftBack().setTitle("选择城市")
                .setContentView(R.layout.activity_car_violation_select_city));
        mCarOrganzationListResponse = (CarOrganzationListResponse) getIntent().getSerializableExtra("data");
        mArrayData = CityListBean.getAllData(mCarOrganzationListResponse);
        mPinnedSectionListView = (PinnedSectionListView) findViewById(R.id.lv_select_city);
        // The header is inflated with the list as parent so it gets layout params, but it is not
        // attached, because the list itself holds it as the pinned header.
        mPinnedSectionListView.setPinnedHeaderViewCityList(mActivity,
                LayoutInflater.from(this).inflate(R.layout.head_item_select_city_activity, mPinnedSectionListView, false));
        mCarViolationSelectCityAdapter = new CarViolationSelectCityAdapter();
        mPinnedSectionListView.setAdapter(mCarViolationSelectCityAdapter);
    }

    class CarViolationSelectCityAdapter extends PinnedSectionListViewAdapter {

        /**
         * Does nothing: every row comes from the intent data, so there is no further page to
         * fetch.
         */
        @Override
        protected void onNextPageRequested(int page) {
        }

        @Override
        public View getPinnedSectionListView(int position, View convertView, ViewGroup parent,
                boolean displaySectionHeader) {

            ViewHolder mViewHolder;
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_car_violation_select_city, null);
                mViewHolder.tv_city_short_name = (TextView) convertView.findViewById(R.id.tv_city_short_name);
                mViewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                mViewHolder.ll_head = (LinearLayout) convertView.findViewById(R.id.ll_head);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            // Whether to show the header comes from the base adapter's displaySectionHeader flag
            // for this position. When it is shown, the title is looked up through the position's
            // section index.
            if (displaySectionHeader) {
                mViewHolder.ll_head.setVisibility(View.VISIBLE);
                final String name = getSections()[getSectionForPosition(position)];
                mViewHolder.tv_city_short_name.setText(name);
            } else {
                mViewHolder.ll_head.setVisibility(View.GONE);
            }
            final String city = getItem(position);
            mViewHolder.tv_content.setText(city);
            // The listener is set again on every bind, so a recycled row returns the city it shows
            // now and not the one it first held.
            mViewHolder.tv_content.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("cityName", city);
                    // mActivity.RESULT_OK is the static Activity.RESULT_OK constant, reached
                    // through the instance.
                    mActivity.setResult(mActivity.RESULT_OK, mIntent);
                    mActivity.finish();
                }
            });
            return convertView;
        }

        @Override
        public void configurePinnedHeader(View header, int position, int alpha) {
            // Relabels the pinned header with the section that holds the given position; the alpha
            // argument is not used.
            TextView tv_deal_name = (TextView) header.findViewById(R.id.tv_city_short_name);
            String name = getSections()[getSectionForPosition(position)];
            tv_deal_name.setText(name);
        }

        @Override
        public int getCount() {

            // Total rows equal the sum of all section sizes. For example, sections of 3 and 2
            // cities give 5.
            int res = 0;
            for (int i = 0; i < mArrayData.size(); i++) {
                res += mArrayData.get(i).second.size();
            }
            return res;
        }

        private class ViewHolder {
            /** 城市首字母 */
            public TextView tv_city_short_name;
            /** 城市 */
            public TextView tv_content;
            /** 头布局 */
            public LinearLayout ll_head;
        }

        @Override
        public String getItem(int position) {
            // Walks the sections while c keeps the first flat position of the current one. With
            // sizes [3, 2] and position 4, section 0 covers 0 to 2 so c becomes 3, then section 1
            // covers 3 to 4 and returns its city at index 1. Positions past the end return null.
            int c = 0;
            for (int i = 0; i < mArrayData.size(); i++) {
                if (position >= c && position < c + mArrayData.get(i).second.size()) {
                    return mArrayData.get(i).second.get(position - c);
                } else {
                    c += mArrayData.get(i).second.size();
                }
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getPositionForSection(int section) {
            // Clamps section into the valid range first. With two sections of sizes 3 and 2,
            // section 5 becomes 1 and the method returns 3. With no sections, section becomes -1,
            // the loop never matches, and the result is 0.
            if (section < 0) {
                section = 0;
            }
            if (section >= mArrayData.size()) {
                section = mArrayData.size() - 1;
            }
            int c = 0;
            for (int i = 0; i < mArrayData.size(); i++) {
                if (section == i) {
                    return c;
                }
                c += mArrayData.get(i).second.size();
            }
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Same running-offset walk as getItem, but returns the section index; it gives -1 for
            // a position past the last row.
            int c = 0;
            for (int i = 0; i < mArrayData.size(); i++) {
                if (position >= c && position < c + mArrayData.get(i).second.size()) {
                    return i;
                } else {
                    c += mArrayData.get(i).second.size();
                }
            }
            return -1;
        }

        @Override
        public String[] getSections() {
            // Titles are kept in section order, so an index from getSectionForPosition picks the
            // matching title.
            String[] res = new String[mArrayData.size()];
            for (int i = 0; i < mArrayData.size(); i++) {

                res[i] = mArrayData.get(i).first;
            }
            return res;
        }

    }
}
