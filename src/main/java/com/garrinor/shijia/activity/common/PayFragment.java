/*
 * Shows a list of payment types as single-choice rows and exposes which one is selected. The host
 * passes the types to setPayTypeList after the view exists. That call drops the first entry with
 * id 3, preselects the first remaining id and resizes the list to fit its rows. The anonymous
 * adapter reads mPayTypeList and mSelectPayTypeId on every bind, and a row tap rewrites
 * mSelectPayTypeId and rebinds. getSelectTypeId returns the id last set by a tap or by
 * preselection, or 0 if neither has happened.
 */
package com.garrinor.shijia.activity.common;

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

import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.R;
import com.garrinor.shijia.model.common.PayType;

import java.util.List;

public class PayFragment extends Fragment{
    /**
     * Null until setPayTypeList receives a non-empty list; while it is null the adapter reports
     * zero rows.
     */
    private List<PayType> mPayTypeList;
    /**
     * Id of the chosen type; each bind checks exactly the rows whose type id equals this value.
     */
    private int mSelectPayTypeId;
    private ListView mListView;
    private View mHeadView;
    private View mFootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is cast to ListView, so normal_list_view must have a ListView as its
        // root.
        mListView = (ListView) View.inflate(getActivity(), R.layout.normal_list_view, null);
        mListView.setDivider(null);
        mListView.setDividerHeight(0);

        // Blank one-pixel rows are added at the top and bottom of the list, outside the adapter's
        // rows.
        mHeadView = new View(getActivity());
        mHeadView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        mListView.addHeaderView(mHeadView);

        mFootView = new View(getActivity());
        mFootView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        mListView.addFooterView(mFootView);

        mListView.setAdapter(mAdapter);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return mListView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the rows on return so the checkboxes match mSelectPayTypeId.
        mAdapter.notifyDataSetChanged();
    }

    public void setPayTypeList(List<PayType> payTypeList) {
        // Null or empty input is ignored, and the previous list and selection stay in place.
        if (payTypeList == null || payTypeList.isEmpty()) {
            return;
        }

        // No copy is made: mPayTypeList and payTypeList are the same list, so the removal below
        // also changes the caller's list.
        mPayTypeList = payTypeList;
        // Only the first entry with id 3 is removed, because the loop breaks after it; for
        // example, ids [1,3,2] become [1,2].
        for (int i = 0; i < payTypeList.size(); i++) {
            if (payTypeList.get(i).getPaymentTypeId() == 3) {
                //不要 借记卡
                mPayTypeList.remove(i);
                break;
            }
        }

        // Emptiness is checked again because a list holding only an id-3 entry is empty after the
        // removal; in that case the selection keeps its old value.
        if (!payTypeList.isEmpty()) {
            // Preselects the first remaining row, for example id 1 for [1,2].
            mSelectPayTypeId = payTypeList.get(0).getPaymentTypeId();
        }
        mAdapter.notifyDataSetChanged();

        // mListView is set only in onCreateView, so this must run after the view is created. The
        // height is one fixed row height per type: two types give 2 × convertToDp(60). The header
        // and footer pixels are not counted, and the FrameLayout params assume the list's parent
        // is a FrameLayout.
        mListView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                             mPayTypeList.size() * ((int) MyApp.convertToDp(60))));
    }

    public int getSelectTypeId() {
        return mSelectPayTypeId;
    }

    /**
     * Field initializer, so the adapter already exists when onCreateView attaches it and when
     * setPayTypeList notifies it.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // When the list has a header, ListView wraps this adapter and passes positions that
            // exclude the header and footer, so they index mPayTypeList directly.
            final PayType payType = mPayTypeList.get(position);

            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.act_pay_type_item_view, null);
                viewHolder = new ViewHolder();
                viewHolder.initItem(convertView);
                convertView.setTag(viewHolder);

                // The listener is attached once per new row view but reads the holder's current
                // mPayType when clicked, so a recycled row selects the type it now shows.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox check = (CheckBox) v.findViewById(R.id.check);
                        // Checking the box at once gives immediate feedback; notifyDataSetChanged
                        // then rebinds every row, which clears the previously checked one.
                        check.setChecked(true);
                        mSelectPayTypeId = ((ViewHolder) v.getTag()).mPayType.getPaymentTypeId();
                        notifyDataSetChanged();
                    }
                });
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Ids not handled by the switch keep the launcher icon and a summary built from the
            // type's name.
            int imgId = R.drawable.ic_launcher;
            String txtSummary = String.format("推荐%s用户使用", payType.getName());
            switch (payType.getPaymentTypeId()) {
                case 1: {
                    imgId = R.drawable.pay_type_ic_alipay;
                    txtSummary = "推荐支付宝用户使用";
                    break;
                }
                case 2 : {
                    imgId = R.drawable.pay_type_ic_wechat;
                    txtSummary = "推荐微信用户使用";
                    break;
                }
                case 3 : {
                    imgId = R.drawable.pay_type_ic_jieji;
                    txtSummary = "无需开通网银,借记卡直接支付";
                    break;
                }
                case 4 : {
                    imgId = R.drawable.pay_type_ic_xinyong;
                    txtSummary = "无需开通网银,信用卡直接支付";
                    break;
                }
                // Id 5 uses the same icon and text as id 3.
                case 5 : {
                    imgId = R.drawable.pay_type_ic_jieji;
                    txtSummary = "无需开通网银,借记卡直接支付";
                    break;
                }
            }

            viewHolder.mPayType = payType;
            viewHolder.mCheckBox.setChecked(payType.getPaymentTypeId() == mSelectPayTypeId);
            viewHolder.mImageView.setImageResource(imgId);
            viewHolder.mTitleTxt.setText(payType.getName());
            viewHolder.mSummaryTxt.setText(txtSummary);

            // Only the last row hides its bottom divider.
            viewHolder.mBottomLine.setVisibility(position == mPayTypeList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
            return convertView;
        }

        class ViewHolder {
            private ImageView mImageView;
            private TextView  mTitleTxt;
            private TextView  mSummaryTxt;
            private CheckBox  mCheckBox;
            private View      mBottomLine;
            private PayType   mPayType;

            public void initItem(View view) {
                mImageView = (ImageView) view.findViewById(R.id.pay_icon);
                mCheckBox = (CheckBox) view.findViewById(R.id.check);
                mTitleTxt = (TextView) view.findViewById(R.id.title);
                mSummaryTxt = (TextView) view.findViewById(R.id.summary);
                mBottomLine = view.findViewById(R.id.divHorizontal);
            }
        }
    };
}
