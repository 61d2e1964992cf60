/*
 * Shows this section's home list in a RecyclerView backed by ChehouAdapter, filled from an
 * IndexChehouResponse that comes from cache when present or otherwise from a ResponseTask behind a
 * loading view. Each successful load hands the response's layout rows to the adapter, hides the
 * loading view and calls initCity, which labels the activity's city button and makes it open or
 * close a CitySwitchFragment. responseTask is shared by the first load and reloadResponse, so a
 * reload can cancel the request in flight. onFragmentShowed starts silent reloads and, with
 * onFragmentHidden, brackets StatService page timing.
 */
package com.garrinor.shijia.user.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.pridalin.utils.task.ResultAsyncTask;
import com.garrinor.shijia.R;
import com.garrinor.shijia.framework.base.activity.AppFragment;
import com.garrinor.shijia.framework.base.activity.actionbar.ContentLoadingView;
import com.garrinor.shijia.framework.base.activity.actionbar.TextAction;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.common.event.EventRecorder;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.UserCityUtil;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;
import com.garrinor.shijia.user.model.IndexChehouRequest;
import com.garrinor.shijia.user.model.IndexChehouResponse;
import com.garrinor.shijia.user.model.NewIndexResponse;

import java.util.concurrent.Callable;

public class ChehouFragment extends AppFragment {

    private RecyclerView mRecyclerView;
    /**
     * The last request started, kept so reloadResponse can cancel it before starting another.
     */
    private ResponseTask responseTask;
    private ContentLoadingView mLoadingView;
    private TextAction homeCityBtn;
    /**
     * The city switcher, found by its class-name tag or created on the first tap and then reused.
     */
    private CitySwitchFragment mCitySwitchFragment;

    public static ChehouFragment getInstance(){
        return new ChehouFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout contentView = (RelativeLayout) View.inflate(context, R.layout.normal_fragment_recycler_view, null);
        // The city button exists only under FrameActivity; elsewhere homeCityBtn stays null and
        // initCity changes nothing.
        if (context instanceof FrameActivity){
            homeCityBtn = ((FrameActivity) context).getCitySwitchAction();
        }
        mRecyclerView = (RecyclerView) contentView.findViewById(android.R.id.list);
        mLoadingView = (ContentLoadingView) contentView.findViewById(android.R.id.progress);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.offsetChildrenVertical((int) MyAppUtils.convertToDp(12));
        // The adapter starts with no data, so only its spacer shows until setAdapterData runs.
        mRecyclerView.setAdapter(new ChehouAdapter(context));

        // With a cached response the rows appear at once and no request is made here; without one
        // the loading view runs the request built in the Callable.
        final IndexChehouResponse response = IndexChehouResponse.getCacheInstance(context);
        if (response == null) {
            mLoadingView.setContentViewLoading(new Callable<ResultAsyncTask>() {
                @Override
                public ResultAsyncTask call() throws Exception {
                    // Assigns responseTask as well as returning it, so a later reloadResponse can
                    // cancel this first load.
                    return responseTask = new ResponseTask<IndexChehouResponse>(context,  new IndexChehouRequest()) {
                        @Override
                        protected void onPostExecuteSuc(RestResponse<IndexChehouResponse> result) {
                            IndexChehouResponse response = result.getResponse();
                            // A success without a response body leaves the loading view and the
                            // empty list unchanged.
                            if (response !=null) {
                                mLoadingView.setVisibility(View.GONE);
                                ((ChehouAdapter)mRecyclerView.getAdapter()).setAdapterData(response.getIndexLayoutDataList());
                                initCity();
                            }
                        }
                    };
                }
            });
        }else {
            mLoadingView.setVisibility(View.GONE);
            ((ChehouAdapter)mRecyclerView.getAdapter()).setAdapterData(response.getIndexLayoutDataList());
            initCity();

        }

        return contentView;
    }

    /**
     * 重新加载数据
     *
     * @param isSlient 是否静默加载
     */
    public void reloadResponse(boolean isSlient) {
        View view = getView();
        // Does nothing before the view exists or after it is destroyed, because the callback
        // updates the views.
        if (view != null) {
            if (responseTask != null)
                responseTask.cancel();
            responseTask = new ResponseTask<IndexChehouResponse>(context, new IndexChehouRequest()) {
                @Override
                protected void onPostExecuteSuc(RestResponse<IndexChehouResponse> result) {
                    IndexChehouResponse response = result.getResponse();
                    if(response!=null){
                        mLoadingView.setVisibility(View.GONE);
                        initCity();
                        ((ChehouAdapter)mRecyclerView.getAdapter()).setAdapterData(response.getIndexLayoutDataList());

                    }

                }

            };
            // A silent reload turns off the task's toast; otherwise the task shows a progress
            // dialog.
            if (isSlient) {
                responseTask.setToast(false);
            } else
                responseTask.setProgressDialog();
            responseTask.execute();
        }
    }
    private void initCity() {
        // Read once and captured by the listener; if no NewIndexResponse is cached yet, taps only
        // show a please-wait toast until a later load calls initCity again.
        final NewIndexResponse response = NewIndexResponse.getCacheInstance(getActivity());
        if (homeCityBtn != null) {
            homeCityBtn.getView().setText(UserCityUtil.getChooseOrCurrentCity().getName());
            homeCityBtn.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(response == null){
                        Toast.makeText(context, R.string.Commons_PleaseWait, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Reuses a switcher already held by the fragment manager under its tag before
                    // creating a new one.
                    if (mCitySwitchFragment == null) {
                        mCitySwitchFragment = (CitySwitchFragment) getFragmentManager()
                                .findFragmentByTag(CitySwitchFragment.class.getName());
                    }

                    if (mCitySwitchFragment == null) {
                        mCitySwitchFragment = AppFragment.createFragment(CitySwitchFragment.class,
                                UserCityUtil.getChooseOrCurrentCity(),response);
                        // Request code 1 marks results the switcher sends back to this fragment.
                        mCitySwitchFragment.setTargetFragment(ChehouFragment.this, 1);
                    } else if (mCitySwitchFragment.isVisible()) {
                        // A tap while the switcher is visible closes it, so the button toggles.
                        mCitySwitchFragment.onBackPressed();
                        return;
                    } else {
                        try {
                            // Refreshes city and response for a switcher that exists but is
                            // hidden; setArguments throws IllegalStateException once the fragment
                            // is added and its state saved, which is caught and logged.
                            mCitySwitchFragment.setArguments(AppFragment.createBundle(UserCityUtil.getChooseOrCurrentCity(),response));
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }

                    // Recorded only when the switcher is about to be shown, not when a tap closes
                    // it.
                    EventRecorder.onEventAction(context, "syn_xzcs");

                    try {
                        // Allows state loss so a tap after the state is saved does not throw. The
                        // tag is the one looked up above; Back reaches the switcher itself.
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .add(R.id.content_view, mCitySwitchFragment, CitySwitchFragment.class.getName()).commitAllowingStateLoss();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    @Override
    public void onFragmentShowed() {
        super.onFragmentShowed();
        // Skips the reload while the first load is still showing its loading view, to avoid two
        // requests at once; once loaded the view is gone and each show reloads.
        if (mLoadingView != null && (mLoadingView.getVisibility() != View.VISIBLE || !mLoadingView.isShowLoading())){
            reloadResponse(true);
        }
        StatService.onPageStart(context, "主页面-车后");
    }
    @Override
    public void onFragmentHidden() {
        super.onFragmentHidden();
        // Ends the page timing begun in onFragmentShowed under the same label.
        StatService.onPageEnd(context, "主页面-车后");
    }
}
