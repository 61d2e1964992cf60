/*
 * Shows a city-switching panel over a host screen and passes the chosen city to the fragment that
 * opened it. onCreateView builds the panel and, when the host is a FrameActivity, borrows its
 * action title bar, adding a centered title and animating it in. onFragmentShowed fills the
 * location row and two city grids from the NewIndexResponse and IndexCity extras and puts a cancel
 * action on the bar. Cancel, back, the swipe gesture and choosing a city all go through backClick,
 * which animates out and removes the fragment. onFragmentHidden then gives the host bar back its
 * own actions and title.
 */
package com.garrinor.shijia.user.home;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.pridalin.utils.list.ObjectXAdapter;
import com.pridalin.utils.list.ObjectXListView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.framework.base.activity.AppFragment;
import com.garrinor.shijia.framework.base.activity.actionbar.Action;
import com.garrinor.shijia.framework.base.activity.actionbar.ActionTitleBar;
import com.garrinor.shijia.framework.base.activity.actionbar.TextAction;
import com.garrinor.shijia.framework.common.event.EventRecorder;
import com.garrinor.shijia.framework.common.model.IndexCity;
import com.garrinor.shijia.framework.common.utils.SimpleDirectionGesture;
import com.garrinor.shijia.framework.common.utils.UserCityUtil;
import com.garrinor.shijia.framework.common.utils.preference.PreferenceUtils;
import com.garrinor.shijia.user.model.NewIndexResponse;

import java.util.ArrayList;
import java.util.List;

public class CitySwitchFragment extends AppFragment  {
    /**
     * Right-side action shown on the host bar only while this panel is visible; its click runs the
     * shared dismiss path.
     */
    TextAction mCancleAction;
    TextAction mCitySwitchAction;
    /**
     * Null unless the host activity is a FrameActivity; every action-bar step below checks it
     * first.
     */
    ActionTitleBar mActionBar;
    View contentView;
    TextView mCitySwitchTitle;
    /**
     * Grid of cities that can be chosen; mWaitList holds cities that are shown greyed and cannot
     * be clicked.
     */
    ObjectXListView mAvailableList;
    ObjectXListView mWaitList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bar and the city-switch action are only borrowed from a FrameActivity host, so other
        // hosts get the panel without any title-bar changes.
        if(getActivity() instanceof FrameActivity) {
            mCitySwitchAction = ((FrameActivity)getActivity()).getCitySwitchAction();
            mActionBar = ((FrameActivity)getActivity()).getActionTitleBar();
        }
        mCancleAction = new TextAction(getActivity(), "取消");
        mCancleAction.setHorizontalRule(1);
        mCancleAction.getView().setOnClickListener(backClick);

        contentView = View.inflate(getActivity(), R.layout.app_frame_home_city_switch, null);
        // mCitySwitchTitle is created only inside this block, so it is non-null exactly when
        // mActionBar is; backClick and onFragmentHidden rely on that pairing.
        if(mActionBar != null) {
            mCitySwitchTitle = new TextView(getActivity());
            mCitySwitchTitle.setGravity(Gravity.CENTER);
            // The size is read in pixels from the host title and set back in pixels, so the
            // replacement title matches it exactly.
            mCitySwitchTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mActionBar.getTitleTxtView().getTextSize());
            mCitySwitchTitle.setTextColor(mActionBar.getTitleTxtView().getTextColors());
            mCitySwitchTitle.setText("切换城市");
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mActionBar.getDefaultActionBar().addView(mCitySwitchTitle, params);
            // fillAfter keeps the host title in its hidden end state while the panel is up;
            // backClick later plays the reverse animation on it.
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.dismiss_tobottom);
            anim.setFillAfter(true);
            mActionBar.getTitleView().startAnimation(anim);
            mCitySwitchTitle.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.show_tobottom));
            anim = AnimationUtils.loadAnimation(getActivity(), R.anim.show_tobottom_with_alpha);
            anim.setInterpolator(new DecelerateInterpolator(2f));
            contentView.startAnimation(anim);

            // Swiping up closes the city switch panel
            contentView.setOnTouchListener(new SimpleDirectionGesture(contentView) {
                @Override
                public void onFling(int direction) {
                    if(direction == 1) backClick.onClick(null);
                }
            });
        }

        mAvailableList = (ObjectXListView)contentView.findViewById(R.id.city_switch_grid_available);
        // Both grids are filled from lists already held in memory, so overscroll loading is
        // switched off.
        mAvailableList.setOverScrollLoadEnable(false);
        mWaitList = (ObjectXListView)contentView.findViewById(R.id.city_switch_grid_wait);
        mWaitList.setOverScrollLoadEnable(false);
        return contentView;
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only while the panel is actually on screen; returning false lets the
        // host handle it as usual.
        if(isVisible() && contentView != null && contentView.isShown()) {
            backClick.onClick(null);
            return true;
        }
        return false;
    }

    /**
     * Shared dismiss path used by the cancel action, back press, the swipe gesture and chooseCity;
     * v is ignored, so it may be called with null.
     */
    private View.OnClickListener backClick = new View.OnClickListener() {
        private boolean isBacking;
        @Override
        public void onClick(View v) {
            // isBacking drops repeated calls while the exit animation runs, so a double tap cannot
            // queue two removals; the delayed task resets it so a later dismissal still works.
            if(!isBacking) {
                isBacking = true;
                Animation anim = AnimationUtils.loadAnimation(contentView.getContext(), R.anim.dismiss_totop_with_alpha);
                // Keeps the panel invisible after the animation ends, until the removal below
                // takes it out.
                anim.setFillAfter(true);
                contentView.startAnimation(anim);
                if(mActionBar != null) {
                    anim = AnimationUtils.loadAnimation(context, R.anim.show_totop);
                    anim.setFillAfter(true);
                    mActionBar.getTitleView().startAnimation(anim);
                    anim = AnimationUtils.loadAnimation(context, R.anim.dismiss_totop);
                    anim.setFillAfter(true);
                    mCitySwitchTitle.startAnimation(anim);
                }
                // The delay uses the duration of the last animation loaded (the title's
                // dismiss_totop, or the panel's without an action bar) plus 50 ms, so the fragment
                // is removed only after that animation has finished.
                contentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isBacking = false;
                        // The delayed task can run after the fragment is already detached, hence
                        // the null check; commitAllowingStateLoss lets the removal go through even
                        // if the activity state was saved in the meantime.
                        if(getFragmentManager() != null) {
                            getFragmentManager().beginTransaction().remove(CitySwitchFragment.this).commitAllowingStateLoss();
                        }
                    }
                }, anim.getDuration()+50);
            }
        }
    };

    /**
     * Compares cities with IndexCity.equals. If c equals currentCity, or the target is neither
     * HomeFragment nor ChehouFragment, nothing reloads and the panel just closes.
     */
    private void chooseCity(IndexCity c, IndexCity currentCity){
        // A reload is requested only for a different city: the home tab reloads for it, the
        // chehou tab takes it as the chosen city and reloads; the panel is dismissed in every case.
        if(!c.equals(currentCity) && getTargetFragment() instanceof HomeFragment){
            ((HomeFragment)getTargetFragment()).reloadResponse(false, c);
        }else if(!c.equals(currentCity) && getTargetFragment() instanceof ChehouFragment){
            // ChehouFragment.reloadResponse takes no city, so the response's current city and the
            // chosen one are stored through UserCityUtil before that reload.
            UserCityUtil.setCurrentAndChooseCity(getSerializableExtra(NewIndexResponse.class).getCity().getCurrentCity(), c);
            ((ChehouFragment)getTargetFragment()).reloadResponse(false);
        }
        backClick.onClick(null);
    }

	/**
	 * Rebuilds the location row and both grids from the fragment's extras. It is called on every
	 * show, so the highlighted current city follows the latest extras.
	 */
	private void updateCityLoacation() {
        NewIndexResponse response = getSerializableExtra(NewIndexResponse.class);
        final List<IndexCity> availableCities = response.getCity().getAvailableCities();
        final ArrayList<IndexCity> comingCities =response.getCity().getComingCities();
        final IndexCity currentCity = getSerializableExtra(IndexCity.class);
        // Name stored in preferences, used as a fallback when the response has no location city.
        final String lastShowLocationCity = PreferenceUtils.getString("lastShowCitySwitchName", null);
        final String gpsCity = response.getCity().getLocationCity();

        // With neither a location city nor a stored name, the title shows a failure message and
        // icon, and the clickable city cell is hidden.
        if(TextUtils.isEmpty(lastShowLocationCity) && TextUtils.isEmpty(gpsCity)){
            TextView cityTitle=(TextView)contentView.findViewById(R.id.city_switch_grid_gps_city_title);
            cityTitle.setText("定位失败");
            cityTitle.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.img_location_fail), null, null, null);
            contentView.findViewById(R.id.city_switch_grid_gps_city_content).setVisibility(View.GONE);
        }else{
            ((TextView)contentView.findViewById(R.id.city_switch_grid_gps_city_title)).setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.img_location_icon), null, null, null);
            ((TextView)contentView.findViewById(R.id.city_switch_grid_gps_city_content)).setText("当前定位城市：");
            TextView gpsCityTv=(TextView)contentView.findViewById(R.id.city_switch_grid_gps_city_content);
            // Three cases follow. A location city whose name exactly matches an available city
            // becomes a clickable cell. A location city with no match shows the out-of-service
            // view and puts its name in the title. No location city shows the stored name, which
            // is non-empty here because of the check above.
            if(!TextUtils.isEmpty(gpsCity)){
                boolean inServices=false;
                for(IndexCity c : availableCities){
                    // The membership test compares names for exact equality and stops at the first
                    // match.
                    if(gpsCity.equals(c.getName())){
                        inServices=true;
                        break;
                    }
                }
                if(inServices){
                    gpsCityTv.setText(gpsCity);
                    // Red styling marks the location city when its name equals the current city's
                    // name; otherwise it is drawn grey.
                    gpsCityTv.setTextColor(getActivity().getResources().getColor(gpsCity.equals(currentCity.getName()) ? R.color.selected_city_text_color : R.color.gray_dark));
                    gpsCityTv.setBackgroundResource(gpsCity.equals(currentCity.getName()) ? R.drawable.btn_red_corner_bg : R.drawable.btn_gray_corner_bg);
                    gpsCityTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for(IndexCity c : availableCities){
                                // The click picks the first available city whose name is a
                                // substring of gpsCity. If none matches, a short toast is shown
                                // instead of choosing.
                                if(gpsCity.contains(c.getName())){
                                    chooseCity(c, currentCity);
                                    return;
                                }
                            }
                            Toast.makeText(v.getContext(), "该城市暂未开通服务，敬请期待!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }else{
                    contentView.findViewById(R.id.outof_services).setVisibility(View.VISIBLE);
                    gpsCityTv.setVisibility(View.GONE);
                    ((TextView)contentView.findViewById(R.id.city_switch_grid_gps_city_title)).setText("当前定位城市： " + gpsCity);
                }
            }else{
                // Same styling rule as the location-city case, applied to the stored name.
                gpsCityTv.setText(lastShowLocationCity);
                gpsCityTv.setTextColor(getActivity().getResources().getColor(lastShowLocationCity.equals(currentCity.getName()) ? R.color.selected_city_text_color : R.color.gray_dark));
                gpsCityTv.setBackgroundResource(lastShowLocationCity.equals(currentCity.getName()) ? R.drawable.btn_red_corner_bg : R.drawable.btn_gray_corner_bg);
                gpsCityTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for(IndexCity c : availableCities){
                            // Same substring lookup as the location-city click, run on the stored
                            // name.
                            if(lastShowLocationCity.contains(c.getName())){
                                chooseCity(c, currentCity);
                                return;
                            }
                        }
                        Toast.makeText(v.getContext(), "该城市暂未开通服务，敬请期待!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

		// Both adapters return the in-memory lists from instanceNewList and null from getUrl, so
		// the grid content comes only from the response extras.
		mAvailableList.setAdapter(new ObjectXAdapter.SingleGridPageAdapter<IndexCity>(3) {
			@Override
			protected View bindGridView(final IndexCity c, int position,
					View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(context, R.layout.choose_city_item, null);
				}
				// A null item leaves the cell exactly as inflated or recycled, without text or a
				// click handler.
				if (c != null) {
					TextView cityItem =  ((TextView) convertView.findViewById(R.id.city_item));
					cityItem.setText(c.getName());
					// A recycled view may carry an old listener on the whole cell; clicks are
					// handled by the inner text view instead.
					convertView.setOnClickListener(null);
					// The grid highlights by IndexCity.equals, while the location row compares
					// names only.
					cityItem.setTextColor(context.getResources().getColor(c.equals(currentCity) ? R.color.selected_city_text_color : R.color.gray_dark));
					cityItem.setBackgroundResource(c.equals(currentCity) ? R.drawable.btn_red_corner_bg : R.drawable.btn_gray_corner_bg);
					cityItem.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							chooseCity(c, currentCity);
						}
					});
				}
				return convertView;
			}

			@Override
			public List<IndexCity> instanceNewList(String data) throws Exception {
				// The data argument is ignored; the list captured from the response is returned
				// every time.
				return availableCities;
			}

			@Override
			public boolean isDynamicHeight() {
				return true;
			}

			@Override
			public String getUrl() {
				return null;
			}
		});

		// With no upcoming cities, the section title is hidden and mWaitList gets no adapter at
		// all.
		if(comingCities.size()==0){
			contentView.findViewById(R.id.city_switch_grid_wait_title).setVisibility(View.GONE);
		}else{
			mWaitList.setAdapter(new ObjectXAdapter.SingleGridPageAdapter<IndexCity>(3) {
				@Override
				protected View bindGridView(final IndexCity c, int position,
											View convertView, ViewGroup parent) {
					if (convertView == null) {
						convertView = View.inflate(context, R.layout.choose_city_item, null);
					}
					((TextView) convertView.findViewById(R.id.city_item)).setText(c.getName());
					((TextView) convertView.findViewById(R.id.city_item)).setTextColor(context.getResources().getColor(R.color.gray_light));
					// Upcoming cities are drawn grey and clearing the listener keeps recycled
					// cells from staying clickable.
					convertView.setOnClickListener(null);
					return convertView;
				}

				@Override
				public List<IndexCity> instanceNewList(String data) throws Exception {
					return comingCities;
				}

				@Override
				public boolean isDynamicHeight() {
					return true;
				}

				@Override
				public String getUrl() {
					return null;
				}
			});
		}
	}

    @Override
    public void onFragmentShowed() {
        super.onFragmentShowed();
        // Starts the page-time record; onFragmentHidden ends it under the same page name.
        StatService.onPageStart(context, "主页面-城市切换");
        updateCityLoacation();
        if(mActionBar != null) {
            // Clears every right action, including the host's service action; onFragmentHidden
            // adds that one back.
            mActionBar.removeAllRightAction();
            mActionBar.addAction(mCancleAction);
        }
    }
    
    @Override
    public void onFragmentHidden() {
        super.onFragmentHidden();
        StatService.onPageEnd(context, "主页面-城市切换");
        if(mActionBar != null){
            mActionBar.removeRightAction(mCancleAction);
            //动态将hide掉的，运营入口重新添加并显示
            FrameActivity activity = (FrameActivity) getActivity();
            Action tmp = activity.mImServiceAction;
            if(tmp != null){
                // Removing before adding keeps the action from appearing twice if it was never
                // cleared.
                mActionBar.removeRightAction(tmp);
                mActionBar.addAction(tmp);
            }

            if(mCitySwitchTitle != null) {
                // Leaves the host bar showing only its own title once the panel is gone.
                mActionBar.getDefaultActionBar().removeView(mCitySwitchTitle);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The event page id is switched to the panel's id on attach and set back to another id on
        // detach.
        EventRecorder.setPageIdWithLastPageIdPause(getActivity(), "xzgccs", true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventRecorder.setPageIdWithLastPageIdPause(getActivity(), "syn", true);
    }
}
