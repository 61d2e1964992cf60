/*
 * Shows a bottom sheet of share channels over a dimmed backdrop. onCreateView builds a full-screen
 * translucent layer, slides up a white list, and loads channels by sending a ShareInfoRequest
 * built from the businessInfo argument. The adapter turns each non-null channel of the response
 * into a grid cell and keeps a parallel list of icon resources indexed by position. Tapping a cell
 * starts the matching share action and logs it through LogToService. Tapping the backdrop or the
 * cancel footer runs performBack, which plays exit animations before the inherited back handling.
 */
package com.garrinor.shijia.activity.user.my;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pridalin.utils.list.ObjectXAdapter;
import com.pridalin.utils.list.ObjectXListView;
import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppFragment;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.user.gift.ShareInfoRequest;
import com.garrinor.shijia.model.user.gift.ShareInfoResponse;
import com.garrinor.shijia.utils.ResponseTask;
import com.garrinor.shijia.utils.ShareUtils;
import com.garrinor.shijia.utils.ViewUtils;
import com.garrinor.shijia.utils.log.LogToService;
import com.garrinor.shijia.views.roundangle.RoundAngleButton;

import java.util.ArrayList;
import java.util.List;

public class MyShareCommonFragment extends AppFragment {

    private static final String Extra_BusinessInfo = "businessInfo";
    /**
     * Stores businessInfo in the arguments Bundle so onCreateView can read it back, also after
     * re-creation.
     */
    public static MyShareCommonFragment createInstence(String businessInfo) {
        MyShareCommonFragment myShareCodeFragment = new MyShareCommonFragment();
        myShareCodeFragment.setArguments(new Intent().putExtra(Extra_BusinessInfo, businessInfo).getExtras());
        return myShareCodeFragment;
    }

    /**
     * Both views are assigned in onCreateView, and performBack dereferences them, so performBack
     * must not run before the view exists.
     */
    FrameLayout layout;
    ObjectXListView listView;

    @Override
    public void performBack() {
        // The backdrop fades out while the list slides down. super.performBack only runs when the
        // list animation ends, so the sheet stays visible until its exit has played.
        Animation endAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);

        layout.startAnimation(endAnimation);
        endAnimation = AnimationUtils.loadAnimation(context, R.anim.dismiss_tobottom);
        endAnimation.setAnimationListener(new ViewUtils.AnimEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                MyShareCommonFragment.super.performBack();
            }
        });
        listView.startAnimation(endAnimation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = new FrameLayout(context);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyShareCommonFragment.this.performBack();
            }
        });
        View vbg = new View(context);
        // ARGB 0x99000000 is black with alpha 0x99, which is 153 of 255 or about 60 percent
        // opacity.
        vbg.setBackgroundColor(0x99000000);
        // -1, -1 means MATCH_PARENT for width and height, so the dim layer covers the whole
        // fragment.
        layout.addView(vbg, -1, -1);
        Animation bgAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        layout.startAnimation(bgAnimation);

        listView = new ObjectXListView(context);
        listView.setBackgroundColor(Color.WHITE);
        // Width MATCH_PARENT (-1), height WRAP_CONTENT (-2), pinned to the bottom centre, so the
        // list sits as a sheet above the backdrop.
        layout.addView(listView, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.show_totop);
        listView.startAnimation(animation);

        String businessInfo = getArguments() == null ? null : getArguments().getString(Extra_BusinessInfo);

        // The anonymous adapter keeps the whole response, which onItemClick needs, and an icon
        // list filled in the same order as the data list.
        listView.setAdapter(new ObjectXAdapter.SingleLocalGridPageAdapter<ShareInfoResponse.ShareInfo>(4) {
            ShareInfoResponse shareInfoResponse;
            ArrayList<Integer> iconResList = new ArrayList<>();
            @Override
            public List<ShareInfoResponse.ShareInfo> instanceNewList() throws Exception {
                RestResponse<ShareInfoResponse> response = ResponseTask.getResponse(context, new ShareInfoRequest(businessInfo), ShareInfoResponse.class);
                shareInfoResponse = response.getResponse();
                // The error info is handed to the list view before the null check, so it is set
                // even when this method returns null.
                listView.setErrorToast(response.getErrorInfo());
                if(shareInfoResponse==null) return null;

                ArrayList<ShareInfoResponse.ShareInfo> datas = new ArrayList<>();
                ShareInfoResponse.ShareInfo shareInfo = shareInfoResponse.getWeixin();
                if(shareInfo!=null) {
                    datas.add(shareInfo);
                    iconResList.add(R.drawable.share_ic_weixin);
                }
                shareInfo = shareInfoResponse.getWeixin_circle_friend();
                if(shareInfo!=null) {
                    datas.add(shareInfo);
                    iconResList.add(R.drawable.share_ic_weixin_friends);
                }
                shareInfo = shareInfoResponse.getWeibo();
                if(shareInfo!=null) {
                    datas.add(shareInfo);
                    iconResList.add(R.drawable.share_ic_weibo);
                }
                shareInfo = shareInfoResponse.getSms();
                if(shareInfo!=null) {
                    datas.add(shareInfo);
                    iconResList.add(R.drawable.share_ic_sms);
                }

                return datas.size()==0 ? null : datas;
            }

            @Override
            protected View bindGridView(ShareInfoResponse.ShareInfo data, int position, View view, ViewGroup parent) {
                // Reuses the passed view when one is given. Only a newly made TextView gets
                // padding and gravity, while the label and the top icon are set on every bind.
                TextView tv = (TextView) view;
                if (tv == null) {
                    tv = new TextView(context);
                    // Padding is 6 converted by MyApp.convertToDp. Vertical padding is four times
                    // that and the icon gap twice that: 6 units gives 24 above and below and 12
                    // between icon and label.
                    int padding = (int) MyApp.convertToDp(6);
                    tv.setPadding(padding, padding * 4, padding, padding * 4);
                    tv.setCompoundDrawablePadding(padding * 2);
                    tv.setGravity(Gravity.CENTER);
                }
                tv.setText(data.getChannelName());
                // The icon is drawn above the label. position indexes iconResList, which was
                // filled alongside the data.
                tv.setCompoundDrawablesWithIntrinsicBounds(0, iconResList.get(position), 0, 0);
                return tv;
            }

            @Override
            public boolean isDynamicHeight() {
                return true;
            }

            @Override
            public void onItemClick(ShareInfoResponse.ShareInfo data, View view, int position, long id) {
                super.onItemClick(data, view, position, id);

                // Channels are matched by reference (==) against the response's getters, not by
                // equals.
                if (data == shareInfoResponse.getWeixin()) {
                    ShareInfoResponse.LinkInfo linkInfo = data.getLink();
                    // The last argument is false here and true in the weixin_circle_friend branch;
                    // otherwise the two calls are identical.
                    ShareUtils.shareWX(context, linkInfo.getTitle(), linkInfo.getContent(), linkInfo.getUrl(),
                            linkInfo.getImage(), false);

                    LogToService.logShare(businessInfo, "wechat", data);
                } else if (data == shareInfoResponse.getWeixin_circle_friend()) {
                    ShareInfoResponse.LinkInfo linkInfo = data.getLink();
                    ShareUtils.shareWX(context, linkInfo.getTitle(), linkInfo.getContent(), linkInfo.getUrl(),
                            linkInfo.getImage(), true);

                    LogToService.logShare(businessInfo, "wechattimeline", data);
                } else if (data == shareInfoResponse.getWeibo()) {
                    // This branch uses the item's own content and image URL rather than its link
                    // info, and passes the Activity instead of the context.
                    ShareUtils.shareImageToWeiBo(getActivity(), data.getContent(), data.getImageUrl());

                    LogToService.logShare(businessInfo, "weibo", data);
                } else if (data == shareInfoResponse.getSms()) {
                    // An smsto: URI with no number opens an SMS composer with no recipient, and
                    // sms_body pre-fills the message text.
                    Uri uri = Uri.parse("smsto:");
                    Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                    it.putExtra("sms_body", data.getContent());
                    startActivity(it);

                    LogToService.logShare(businessInfo, "sms", data);
                }
            }
        });

        // The cancel button is added as a list footer, so it scrolls with the grid and closes the
        // sheet the same way a backdrop tap does.
        RoundAngleButton button = new RoundAngleButton(context);
        int padding = (int) MyApp.convertToDp(12);
        button.setPadding(padding, padding,padding, padding);
        button.getRoundAngle().setBorderPaint(1, getResources().getColor(R.color.gray_div));
        button.setBackgroundResource(R.drawable.common_btn_in_white);
        button.setText(android.R.string.cancel);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyShareCommonFragment.this.performBack();
            }
        });
        listView.addFooterView(button);

        return layout;
    }

    /**
     * Left empty on purpose, with no call to super.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

}
