/*
 * Shows a list of payment types with a single checked row and reports the chosen type id. The host
 * passes entries to setPayTypeList, which drops the entry with id 3, preselects the first
 * remaining entry and sizes the list. The anonymous adapter draws each row from mPayTypeList and
 * mSelectPayTypeId. A row click writes that field and redraws every row, so only one box stays
 * checked, and getSelectTypeId reads the same field. setPayTypeList uses mListView, so
 * onCreateView must have run before it is called.
 */
package com.garrinor.shijia.common.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrinor.shijia.R;
import com.garrinor.shijia.common.model.PayType;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;

import java.util.List;

public class PayFragment extends Fragment {
    private List<PayType> mPayTypeList;
    private ListView mListView;
    private View mFootView;
    private View mHeadView;
    /**
     * Payment type id of the checked row; it stays 0 until a non-empty list is set, and is set to
     * 0 when filtering leaves the list empty.
     */
    private int mSelectPayTypeId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mListView = (ListView) View.inflate(getActivity(), R.layout.normal_list_view, null);
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        // One-pixel-high empty header and footer rows pad the top and bottom. They are not counted
        // by getCount, so positions passed to getView start at the first payment type.
        mHeadView = new View(getActivity());
        mHeadView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
        mListView.addHeaderView(mHeadView);
        mFootView = new View(getActivity());
        mFootView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
        mListView.addFooterView(mFootView);
        mListView.setAdapter(mAdapter);
        mListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        return mListView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows when the fragment returns to the foreground, so they match the current
        // list and selection.
        mAdapter.notifyDataSetChanged();
    }

    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // A null list, before setPayTypeList has stored data, gives an empty list instead of
            // failing in getView.
            return mPayTypeList != null ? mPayTypeList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final PayType payType = mPayTypeList.get(position);
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.act_pay_type_item_view, null);
                viewHolder = new ViewHolder();
                viewHolder.initItem(convertView);
                convertView.setTag(viewHolder);

                // The listener is attached only when a row view is first inflated and then travels
                // with that recycled view. So it reads the type id from the holder tag at click
                // time instead of capturing position; getView refreshes that id on every bind.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((CheckBox) v.findViewById(R.id.check)).setChecked(true);
                        mSelectPayTypeId = ((ViewHolder) v.getTag()).mPayTypeId;
                        // Rebinding every row re-checks each checkbox against mSelectPayTypeId,
                        // which unchecks the previously selected row.
                        notifyDataSetChanged();
                    }
                });
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Defaults for an id outside 1 to 5 are the launcher icon and a summary built from the
            // type name. Ids 3 and 5 get the same icon and text.
            int imageId = R.drawable.ic_launcher;
            String summary = String.format("推荐%s用户使用", payType.getName());
            final int payTypeId = payType.getPaymentTypeId();
            if (payTypeId == 1) {
                imageId = R.drawable.pay_type_ic_alipay;
                summary = "推荐支付宝用户使用";
            } else if (payTypeId == 2) {
                imageId = R.drawable.pay_type_ic_wechat;
                summary = "推荐微信用户使用";
            } else if (payTypeId == 3) {
                imageId = R.drawable.pay_type_ic_jieji;
                summary = "无需开通网银,借记卡直接支付";
            } else if (payTypeId == 4) {
                imageId = R.drawable.pay_type_ic_xinyong;
                summary = "无需开通网银,信用卡直接支付";
            } else if (payTypeId == 5) {
                imageId = R.drawable.pay_type_ic_jieji;
                summary = "无需开通网银,借记卡直接支付";
            }

            viewHolder.mPayTypeId = payType.getPaymentTypeId();
            // Set on every bind because a recycled view keeps the checked state of the row it
            // showed before.
            viewHolder.mCheckBox.setChecked(payType.getPaymentTypeId() == mSelectPayTypeId);
            viewHolder.mImageView.setImageResource(imageId);
            viewHolder.mTitleTxt.setText(payType.getName());
            viewHolder.mSummaryTxt.setText(summary);
            // Hides the separator under the last row only; with 2 entries, position 1 hides it and
            // position 0 shows it.
            viewHolder.mBottomLine.setVisibility(position == mPayTypeList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
            return convertView;
        }

        class ViewHolder {
            private ImageView mImageView;
            private CheckBox mCheckBox;
            private TextView mTitleTxt;
            private TextView mSummaryTxt;
            private View mBottomLine;
            private int mPayTypeId;

            public void initItem(final View view) {
                mImageView = (ImageView) view.findViewById(R.id.pay_icon);
                mCheckBox = (CheckBox) view.findViewById(R.id.check);
                mTitleTxt = (TextView) view.findViewById(R.id.title);
                mSummaryTxt = (TextView) view.findViewById(R.id.summary);
                mBottomLine = view.findViewById(R.id.divHorizontal);
            }
        }
    };

    /**
     * Null or empty input is ignored, keeping the previous list and selection. Otherwise the given
     * list object itself is stored, only the first entry with id 3 is removed from it, and the
     * first remaining entry is selected. Example: ids [3, 1, 2] become [1, 2] with 1 selected,
     * while [3] alone becomes empty with selection 0.
     */
    public void setPayTypeList(List<PayType> payTypeList) {
        if (payTypeList == null || payTypeList.isEmpty()) {
            return;
        }
        mPayTypeList = payTypeList;
        for (int i = 0; i < payTypeList.size(); i++) {
            if (payTypeList.get(i).getPaymentTypeId() == 3) {// 不显示该支付方式
                mPayTypeList.remove(i);
                break;
            }
        }
        mSelectPayTypeId = payTypeList.isEmpty() ? 0 : payTypeList.get(0).getPaymentTypeId();
        mAdapter.notifyDataSetChanged();
        // Height is the remaining entry count times MyAppUtils.convertToDp(60) cast to int, so 2
        // entries give twice that value. The one-pixel header and footer are not included.
        mListView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mPayTypeList.size() * (int) MyAppUtils.convertToDp(60)));
    }

    public int getSelectTypeId() {
        return mSelectPayTypeId;
    }
}
