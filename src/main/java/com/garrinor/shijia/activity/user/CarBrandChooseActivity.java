/*
 * Hosts one of several brand-then-model picker fragments. The launcher methods pack a title, a
 * query type and a fragment class into Intent extras, and onCreate instantiates that class and
 * hands it all the extras as arguments. Each fragment loads a brand response and shows the brands
 * grouped under index keys in an expandable list with a side index. A brand tap opens an end
 * drawer that lists that brand's models. Subclasses choose which requests to send and what a model
 * tap does: start an order or design screen, or set a result and finish. Fragments retitle the top
 * bar through the activity's setTitle override.
 */
package com.garrinor.shijia.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pridalin.utils.TopBarContain;
import com.pridalin.utils.adapter.SimpleExpandAdapter;
import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.list.ObjectXAdapter.SingleLocalGridPageAdapter;
import com.pridalin.utils.list.ObjectXListView;
import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppActivity.ActivityResultListener;
import com.garrinor.shijia.activity.base.AppFragment;
import com.garrinor.shijia.activity.base.ExtraForwardActivity;
import com.garrinor.shijia.activity.user.order.UserOrderListActivity;
import com.garrinor.shijia.activity.user.order.buycar.BuyCarDesignsChooseActivity;
import com.garrinor.shijia.activity.user.order.drive.StartOrderActivity;
import com.garrinor.shijia.model.base.ListRequest;
import com.garrinor.shijia.model.base.RestRequest;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.common.CarInfo;
import com.garrinor.shijia.model.common.CarModelListRequest;
import com.garrinor.shijia.model.common.NameItemsPair;
import com.garrinor.shijia.model.user.CarBrand;
import com.garrinor.shijia.model.user.CarDesign;
import com.garrinor.shijia.model.user.buycar.BuyCarBrandRequest;
import com.garrinor.shijia.model.user.buycar.BuyCarModelRequest;
import com.garrinor.shijia.model.user.buycar.HaggleList;
import com.garrinor.shijia.model.user.buycar.HaggleList.HaggleItem;
import com.garrinor.shijia.model.user.trydrive.CarBrandRequest;
import com.garrinor.shijia.model.user.trydrive.CarBrandResponse;
import com.garrinor.shijia.model.user.trydrive.CarModel;
import com.garrinor.shijia.model.user.trydrive.CarModelRequest;
import com.garrinor.shijia.model.user.trydrive.CarProperty;
import com.garrinor.shijia.utils.ResponseSinglePageAdapter;
import com.garrinor.shijia.utils.ResponseSinglePageCacheAdapter;
import com.garrinor.shijia.utils.ResponseTask;
import com.garrinor.shijia.utils.SimpleDirectionGesture;
import com.garrinor.shijia.utils.TimeUtils;
import com.garrinor.shijia.utils.ViewUtils;
import com.garrinor.shijia.views.ContainFrameLayout;
import com.garrinor.shijia.views.MultiStyleTextView;
import com.garrinor.shijia.views.SideIndexView;
import com.garrinor.shijia.views.SideIndexView.OnIndexChangedListener;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class CarBrandChooseActivity extends ExtraForwardActivity{
	/**
	 * Extra keys shared by the launchers and the fragments. The whole extras bundle becomes the
	 * fragment's arguments, so Extra_QueryType is read back there as the request type.
	 */
	public static final String Extra_Title="carListTitle";
	public static final String Extra_PageFrag="carListPageFrag";
	public static final String Extra_QueryType="carListQueryType";
	
	/**
	 * Buy-car entry with no title or query type; it shows the variant with haggle sections and hot
	 * brands above the list.
	 */
	public static void chooseBuyCarList(Context context){
		chooseBuyCarList(context, null, null);
	}
	public static void chooseBuyCarList(Context context,String title,String queryType){
		chooseCarBrandList(context,title,queryType,BuyCarFragmentWithHead.class);
	}
	public static void chooseTryDriveList(Context context,String title,String queryType){
		chooseCarBrandList(context,title,queryType,TryDriveFragment.class);
	}
	/**
	 * With CLEAR_TOP plus SINGLE_TOP, an instance of this activity already in the task is kept:
	 * the activities above it are removed and it receives this intent instead of a new instance
	 * being created. The fragment class travels as a Serializable extra, since Class implements
	 * Serializable.
	 */
	private static void chooseCarBrandList(
			Context context,String title,String queryType,Class<? extends AbstractBrandChooseFrag> pageFragClass) {
		context
		.startActivity(
				new Intent(context,CarBrandChooseActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP)
				.putExtra(Extra_Title, title)
				.putExtra(Extra_QueryType, queryType)
				.putExtra(Extra_PageFrag, pageFragClass)
				);
	}
	
	public static Intent createChooseCarIntent(Context context,Class<? extends AbstractBrandChooseFrag> pageFragClass){
		return createChooseCarIntent(context,"",pageFragClass);
	}
	
	/**
	 * A null or empty query type becomes "" so the extra is never null. The title is 选择品牌 when the
	 * fragment class is ResultBuyCarBrandFrag or a subclass, since those return on a brand tap;
	 * otherwise it is 选择车型.
	 */
	public static Intent createChooseCarIntent(Context context,String queryType,Class<? extends AbstractBrandChooseFrag> pageFragClass){
		if(TextUtils.isEmpty(queryType))queryType="";
		String title="选择车型";
		if(ResultBuyCarBrandFrag.class.isAssignableFrom(pageFragClass)){
			title="选择品牌";
		}
		return createChooseCarIntent(context, title,queryType, pageFragClass);
	}
	
	/**
	 * Unlike chooseCarBrandList, this sets no flags and starts nothing; the caller launches the
	 * returned intent itself.
	 */
	public static Intent createChooseCarIntent(Context context,String title,String queryType,Class<? extends AbstractBrandChooseFrag> pageFragClass){
		return 
				new Intent(context,CarBrandChooseActivity.class)
				.putExtra(Extra_Title, title)
				.putExtra(Extra_QueryType, queryType)
				.putExtra(Extra_PageFrag,pageFragClass);
	}
	
	/*车型选择frag*/
	public  static abstract class AbstractBrandChooseFrag extends AppFragment{
		/**
		 * Views found once in onCreateView and reused by the list, drawer and subclass code. type
		 * holds the query type from the arguments and stays null when there are no arguments.
		 */
		Context context;
		ExpandableListView expandableListView;
		SideIndexView sideIndexView;
		ObjectXListView sideListView;
		DrawerLayout drawerLayout;
		protected String type;
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			context=getActivity();
			// The layout root is a DrawerLayout whose child 1 is the drawer panel. The panel is
			// sized to the screen width minus MyApp.convertToDp(64), so part of the brand list
			// stays uncovered.
			drawerLayout=(DrawerLayout) inflater.inflate(R.layout.choose_car_list, container,false);
			drawerLayout.getChildAt(1).getLayoutParams().width=(int)(getResources().getDisplayMetrics().widthPixels -MyApp.convertToDp(64));
			// Locked closed so the drawer cannot be swiped open before a brand is chosen;
			// clickCarBrand unlocks it.
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			sideListView=(ObjectXListView) drawerLayout.findViewById(R.id.choose_car_list_model_list);
			sideListView.setPullRefreshEnable(false);
			getActivity().setTitle("选品牌");
			drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
				@Override
				public void onDrawerOpened(View drawerView) {
					super.onDrawerOpened(drawerView);
					getActivity().setTitle("选车型");
				}
				@Override
				public void onDrawerClosed(View drawerView) {
					// Closing re-locks the drawer and clears the model list, so the previous
					// brand's models are not shown on the next open.
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
					sideListView.clear();
					getActivity().setTitle("选品牌");
				}
			});
			expandableListView=(ExpandableListView) drawerLayout.findViewById(android.R.id.list);
			expandableListView.setDividerHeight(0);
			expandableListView.setGroupIndicator(null);
			expandableListView.setSelector(new ColorDrawable(0));
			sideIndexView=(SideIndexView) drawerLayout.findViewById(R.id.sideIndexView);
			final TextView showChooseTv=(TextView) drawerLayout.findViewById(R.id.sideIndexView_ChooseTextView);
			// Dragging over the side index shows the picked word and jumps the list to the group
			// at that index. Cancelling hides the word overlay.
			sideIndexView.setOnIndexChangedListener(new OnIndexChangedListener() {
				@Override
				public void onChooseIndexChanged(int index, String indexWord,String showWord) {
					showChooseTv.setVisibility(View.VISIBLE);
					showChooseTv.setText(showWord);
					expandableListView.setSelectedGroup(index);
				}
				@Override
				public void onChooseCancel() {
					showChooseTv.setVisibility(View.INVISIBLE);
				}
			});
			Bundle arguments = getArguments();
			if(arguments!=null){
				type = arguments.getString(Extra_QueryType);
			}
			// The reload button doubles as the loader. Its click shows progress, hides the retry
			// layout and runs the brand request, and on failure it brings the retry layout back.
			final View reloadLayout=drawerLayout.findViewById(R.id.app_reload_layout);
			View reloadBtn=reloadLayout.findViewById(R.id.btn_reload);
			reloadBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final View progress=drawerLayout.findViewById(android.R.id.progress);
					progress.setVisibility(View.VISIBLE);
					reloadLayout.setVisibility(View.GONE);
					new ResponseTask<CarBrandResponse>(context, getBrandRequest()){
						@Override
						protected void onPostExecuteSuc(RestResponse<CarBrandResponse> reponse) {
							progress.setVisibility(View.GONE);
							// This calls the overridable initExpandList, so header-building
							// subclasses also run on every successful reload.
							initExpandList(reponse.getResponse());
						}
						@Override
						protected void onPostExecuteFail(RestResponse<CarBrandResponse> response) {
							progress.setVisibility(View.GONE);
							reloadLayout.setVisibility(View.VISIBLE);
						}
					}.execute();
				}
			});
			// The simulated click starts the first brand request as soon as the view is built.
			reloadBtn.performClick();
			
			return drawerLayout;
		}
		
		/**
		 * Keeps only groups with at least one brand, in the response's key order thanks to
		 * LinkedHashMap. The side index gets the kept keys as its index array but all keys, empty
		 * ones included, as its showing array; for example, keys A, B, C with B empty give an
		 * index of A, C and a showing array of A, B, C.
		 */
		protected void initExpandList(CarBrandResponse response) {
			Map<String,List<CarBrand>> allMap=response.getBrands();
			Map<String,List<CarBrand>> realMap=new LinkedHashMap<String, List<CarBrand>>();
			for (Entry<String, List<CarBrand>> entry : allMap.entrySet()) {
				if(entry.getValue().size()>0){
					realMap.put(entry.getKey(), entry.getValue());
				}
			}
			sideIndexView.setIndexArray(realMap.keySet().toArray(new String[realMap.size()]));
			sideIndexView.setShowingIndexArray(allMap.keySet().toArray(new String[allMap.size()]));
			expandableListView.setAdapter(new SimpleExpandAdapter<String, CarBrand>(realMap){
				@Override
				public View getGroupView(int groupPosition, boolean isExpanded,View convertView, String group) {
					if(convertView==null)convertView=View.inflate(context, R.layout.buy_car_choose_list_group_layout, null);
					// Marking the group row clickable makes the row consume taps, so a header tap
					// does not collapse its group.
					convertView.setClickable(true);
					((TextView)convertView.findViewById(android.R.id.title)).setText(group);
					return convertView;
				}
				@Override
				public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, CarBrand item) {
					if(convertView==null)convertView=View.inflate(context, R.layout.choose_car_item, null);
					// The divider under a brand is hidden only on the last child of its group. The
					// else branch is needed because a recycled row may still carry the hidden
					// state.
					if(childPosition==getChildrenCount(groupPosition)-1){
						convertView.findViewById(R.id.divHorizontal).setVisibility(View.GONE);
					}else{
						convertView.findViewById(R.id.divHorizontal).setVisibility(View.VISIBLE);
					}
					BitmapManager.bindView(convertView.findViewById(R.id.choose_car_item_img), item.getLogoUrl());
					((TextView)convertView.findViewById(R.id.choose_car_item_brand)).setText(item.getName());
					return convertView;
				}
			});
			int groupCount = expandableListView.getExpandableListAdapter().getGroupCount();
			// Every group is expanded once after the adapter is set, so all brands show without
			// tapping headers.
			for (int i = 0; i < groupCount; i++) expandableListView.expandGroup(i);
			expandableListView.setOnChildClickListener(new OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {
					CarBrand childItem = (CarBrand) expandableListView.getExpandableListAdapter().getChild(groupPosition, childPosition);
					clickCarBrand(childItem);
					return true;
				}
			});
		}
		
		/**
		 * Replaces the drawer list's adapter with a paged adapter for the brand's model request. A
		 * model tap wraps the brand and the model into a CarInfo for clickCarModel.
		 */
		protected void refreshSideListView(final CarBrand carBrand) {
			sideListView.setPullLoadEnable(true);
			ListRequest request=getModelRequest(carBrand);
			ResponseSinglePageCacheAdapter<CarModel> adapter = new ResponseSinglePageCacheAdapter<CarModel>(request){
				@Override
				public View bindView(CarModel item, int position, View convertView) {return bindCarModelView(item, position, convertView);}
				@Override
				public void onItemClick(CarModel item, View view, int position,
						long id) {
					super.onItemClick(item, view, position, id);
					clickCarModel(new CarInfo(carBrand,item));
				}
			};
			sideListView.setAdapter(adapter);
		}
		
		protected View bindCarModelView(CarModel item, int position,View convertView) {
			// Reuses the row when one is passed in. The extra line shows the model's description,
			// falling back to its price range when the description is null or empty.
			if(convertView==null)convertView=View.inflate(context, R.layout.choose_car_model_item, null);
			((TextView)convertView.findViewById(R.id.choose_car_model_name)).setText(item.getModelName());
			BitmapManager.bindView(convertView.findViewById(R.id.choose_car_model_img), item.getImageUrl());
			TextView extraInfoTv=((TextView)convertView.findViewById(R.id.choose_car_model_extra_info));
			String des = item.getDescription();
			if(TextUtils.isEmpty(des)){
				extraInfoTv.setText(item.getPriceRange());
			}else{
				extraInfoTv.setText(des);
			}
			return convertView;
		}
		
		/**
		 * Unlocks the drawer, opens it from the end edge, titles it with the brand name, then
		 * loads that brand's models. The drawer listener re-locks it on close.
		 */
		protected void clickCarBrand(CarBrand childItem) {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			drawerLayout.openDrawer(Gravity.END);
			((TextView)drawerLayout.findViewById(R.id.choose_car_list_model_title)).setText(childItem.getName());
			refreshSideListView(childItem);
		}
		
		/**
		 * Hooks each concrete fragment supplies: the brand list request, what to do with a chosen
		 * car, and the model list request for a brand.
		 */
		protected abstract RestRequest getBrandRequest();
		protected abstract void clickCarModel(CarInfo info);
		protected abstract ListRequest getModelRequest(CarBrand carBrand);		
	}
	
	/*试驾选车型frag*/
	public static class TryDriveFragment extends AbstractBrandChooseFrag{
		@Override
		protected void clickCarModel(CarInfo info) {
			startActivity(new Intent(context, StartOrderActivity.class)
				.putExtra(CarInfo.class.getName(), info).putExtras(getArguments()));
		}
		@Override
		protected ListRequest getModelRequest(CarBrand carBrand) {
			return new CarModelRequest(type, carBrand);
		}
		
		/**
		 * Try-drive models are listed in single-choice mode. A checked row expands a strip with
		 * one button per spec of the model, and a spec button tap passes brand, model and spec to
		 * clickCarModel.
		 */
		protected void refreshSideListView(final CarBrand carBrand) {
			sideListView.setPullLoadEnable(true);
			sideListView.setItemHScroll(true);
			sideListView.clearChoices();
			sideListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			sideListView.setAdapter(new ResponseSinglePageAdapter<CarModel>(getModelRequest(carBrand)){
				// Position of the last tapped row, or -1 when no row is open; onItemClick uses it
				// to toggle.
				int lastClickPosition=-1;
				@Override
				public View bindView(final CarModel item, int position, View convertView) {
					if(convertView==null)convertView=View.inflate(context, R.layout.choose_car_model_try_drive_item, null);
					((TextView)convertView.findViewById(R.id.choose_car_model_name)).setText(item.getModelName());
					BitmapManager.bindView(convertView.findViewById(R.id.choose_car_model_img), item.getImageUrl());
					convertView.findViewById(R.id.choose_car_model_extra_info).setVisibility(View.GONE);
					final LinearLayout linearLayout=(LinearLayout) convertView.findViewById(R.id.choose_car_model_contain);
					// ListView check state counts header rows, so the adapter position is offset
					// by the header count before asking.
					if(sideListView.isItemChecked(sideListView.getHeaderViewsCount()+position)){
						((View)linearLayout.getParent()).setVisibility(View.VISIBLE);
						// The strip's tag holds the model whose buttons it currently contains.
						// When the tag matches, the buttons are kept and only made visible, so
						// rebinding an open row neither rebuilds nor re-animates it.
						if(linearLayout.getTag()==item){
							linearLayout.setVisibility(View.VISIBLE);
						}else{
							// Otherwise the strip is rebuilt for this model: the old buttons are
							// removed and one button is added per spec.
							linearLayout.setTag(item);
							linearLayout.removeAllViews();
							for (final CarProperty property : item.getSpecs()) {
								Button button = new Button(context);
								button.setTextColor(0xffffffff);
								button.setMinHeight((int)MyApp.convertToDp(54));
								button.setTextSize(12);
								button.setText(property.getDisplayName());
								button.setBackgroundResource(R.drawable.common_btn_in_black);
								linearLayout.addView(button);
								button.setOnTouchListener(new OnTouchListener() {
									@Override //不让列表和抽屉拦截按钮上的触摸
									public boolean onTouch(View v, MotionEvent event) {
										// Returning false after these requests still lets the
										// button receive the event and fire its click.
										listView.requestDisallowInterceptTouchEvent(true);
										drawerLayout.requestDisallowInterceptTouchEvent(true);
										return false;
									}
								});
								button.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										CarInfo carInfo=new CarInfo(carBrand,item,property);
										clickCarModel(carInfo);
									}
								});
							}
							//不让列表和抽屉拦截这里的触摸
							linearLayout.setOnTouchListener(new OnTouchListener() {
								@Override
								public boolean onTouch(View v, MotionEvent event){
									listView.requestDisallowInterceptTouchEvent(true);
									drawerLayout.requestDisallowInterceptTouchEvent(true);
									return false;
								}
							});
							// Expands the strip with an animation and plays the arrow's open
							// animation.
							ViewUtils.expandByMarginTop(linearLayout, null);
							convertView.findViewById(R.id.choose_car_model_arrow_img).setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_180));
						}
					}else{
						// An unchecked row whose strip still holds this model has just been
						// closed. The tag is cleared first, then the strip collapses and the arrow
						// rotates back from -180 to 0 degrees over 300 ms.
						if(linearLayout.getTag()==item){
							linearLayout.setTag(null);
							ViewUtils.collapseByMarginTop(linearLayout, new AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}
								@Override
								public void onAnimationRepeat(Animation animation) {
								}
								@Override
								public void onAnimationEnd(Animation animation) {
									// When the collapse ends, a null tag means the row stayed
									// closed, so the whole container is hidden. A non-null tag
									// means the row was rebuilt or reopened meanwhile, so the
									// strip stays visible.
									if(linearLayout.getTag()==null){
										((View)linearLayout.getParent()).setVisibility(View.GONE);
									}else{
										linearLayout.setVisibility(View.VISIBLE);
									}
								}
							});
							Animation animation = new RotateAnimation(-180, 0f);
							animation.setDuration(300);
							convertView.findViewById(R.id.choose_car_model_arrow_img).setAnimation(animation);
						}else{
							// Rows that were never open, including recycled views, are hidden at
							// once with no animation.
							linearLayout.setVisibility(View.GONE);
							((View)linearLayout.getParent()).setVisibility(View.GONE);
						}
					}
					return convertView;
				}
				@Override
				public void onItemClick(CarModel item, View view, int position,long id) {
					super.onItemClick(item, view, position, id);
					// Tapping the open row again clears the choice and resets to -1, which closes
					// it; tapping another row records that row. Example: tap 2 opens row 2, tap 5
					// opens 5 and unchecks 2, and tapping 5 again closes all. The refresh rebinds
					// the visible rows so the opening and closing run.
					if(lastClickPosition==position){
						sideListView.clearChoices();
						lastClickPosition=-1;
					}else{
						lastClickPosition=position;
					}
					sideListView.notifyDataSetChanged();
				}
			});
		}
		@Override
		protected RestRequest getBrandRequest() {
			return new CarBrandRequest(type);
		}
	}
	
	/*选品牌*/
	public static class BuyCarFragmentWithHead extends BuyCarFragmentWithHotBrand{
		/**
		 * Container for the haggle sections. It is created on the first header build and emptied
		 * on later builds.
		 */
		LinearLayout headView;
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			// The 我的订单 button, which opens the user's buy-car order list, is added only when the
			// host is this activity.
			if(context instanceof CarBrandChooseActivity){
				((CarBrandChooseActivity) context).topBarContain.setRightBtn("我的订单",new OnClickListener() {
					@Override
					public void onClick(View v) {
						UserOrderListActivity.startMeBuyCarOrderList(v.getContext());
					}});
			}
		}
		@Override
		protected void initExpandListHead(CarBrandResponse responseBody) {
			// On the first build the container is added as a list header and the hot-brand header
			// is built through super. Later builds only clear the old sections before refilling
			// them.
			if(headView==null){
				headView=new LinearLayout(context);
				headView.setOrientation(LinearLayout.VERTICAL);
				expandableListView.addHeaderView(headView);
				super.initExpandListHead(responseBody);
			}else{
				headView.removeAllViews();
			}
			// Two optional lists, wantbuy and haggles, each become a section when they have items;
			// a null or empty list adds nothing.
			final HaggleList[] haggleLists={responseBody.getWantbuy(),responseBody.getHaggles()};
			for (final HaggleList haggleList : haggleLists) {
				if(haggleList!=null&&haggleList.getItems()!=null&&haggleList.getItems().size()!=0){
					final View head=LayoutInflater.from(context).inflate(R.layout.buy_car_choose_list_head_h, headView, false);
					headView.addView(head);
					TextView titleTv=(TextView) head.findViewById(android.R.id.title);
					titleTv.setText(haggleList.getName());
					final View btn1=head.findViewById(R.id.buy_car_list_head_h_item1);
					final View btn2=head.findViewById(R.id.buy_car_list_head_h_item2);
					final View btn3=head.findViewById(R.id.buy_car_list_head_h_item3);
					final View[] views={btn1,btn2,btn3};
					// Fills the three item views starting at lastStartIndex, advancing it once per
					// view and wrapping by the list size. With 5 items the first fill shows 0, 1,
					// 2, the next shows 3, 4, 0, then 1, 2, 3; with 1 item all three views show
					// item 0.
					OnClickListener refreshClick = new OnClickListener() {
						int lastStartIndex=0;
						@Override
						public void onClick(final View v) {
							for (View btn : views) {
								int index=lastStartIndex%haggleList.getItems().size();	
								final HaggleItem haggleItem = haggleList.getItems().get(index);
								BitmapManager.bindView(btn.findViewById(R.id.car_info_img), haggleItem.getImgUrl());
								((TextView)btn.findViewById(R.id.car_info_brand_model)).setText( haggleItem.getName());
								MultiStyleTextView tv=(MultiStyleTextView)btn.findViewById(R.id.group_buy_day_left);
								if(haggleItem.getEndDate()!=null){
									tv.setVisibility(View.VISIBLE);
									// A key of 0 or less shows 已过期. A key under 86400000, the
									// number of milliseconds in a day, uses the prefix 仅剩, and
									// larger keys use 剩余, followed by the entry's text.
									Entry<Long, String> entry = TimeUtils.getFriendlyDateDiv(haggleItem.getEndDate());
									if(entry.getKey()<=0){
										tv.setText("已过期");
									}else{
										String fix="剩余";
										if(entry.getKey()<86400000L){
											fix="仅剩";
										}
										tv.setTextMulti(fix+"//#@1"+entry.getValue());
									}
								}else{
									tv.setVisibility(View.GONE);
								}
								// The listeners are set again on every fill because each one
								// captures the item now shown in that view.
								btn.setOnTouchListener(new SimpleDirectionGesture(btn){
									@Override
									public boolean onDown(MotionEvent event) {
										return false;
									}
									@Override
									public void onFling(int direction) {
										if(direction==3){
											onClick(v);
										}
									}
								});
								btn.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										choose(haggleItem);
									}
								});
								lastStartIndex++;								
							}
						}
					};
					// The icon in the section head advances to the next three items. Calling the
					// listener once with null fills the section the first time.
					head.findViewById(android.R.id.icon).setOnClickListener(refreshClick);
					refreshClick.onClick(null);
				}
			}
		}
	}
	
	
	/*选品牌*/
	public static class BuyCarFragmentWithHotBrand extends BaseBuyCarFragment{
		/**
		 * Hot-brand header, added to the list once and reused on reloads.
		 */
		ViewGroup headView;
		@Override
		protected void initExpandList(CarBrandResponse response) {
			initExpandListHead(response);
			super.initExpandList(response);
		}
		protected void initExpandListHead(CarBrandResponse responseBody) {
			final NameItemsPair<CarBrand> brands=responseBody.getHotbrands();
			// Without hot brands no header is added, and a header added on an earlier load keeps
			// its old content.
			if(brands!=null&&brands.hasItems()){
				if(headView==null){
					headView=new LinearLayout(context);
					headView.addView(LayoutInflater.from(context).inflate(R.layout.buy_car_choose_list_head_grid, headView,false));
					expandableListView.addHeaderView(headView);
				}
				((TextView)headView.findViewById(android.R.id.title)).setText(brands.getName());;
				ObjectXListView hotBrandGrid=(ObjectXListView) headView.findViewById(R.id.buy_car_list_head_list_grid);
				hotBrandGrid.setOverScrollLoadEnable(false);
				hotBrandGrid.setDrawSelectorOnTop(true);
				hotBrandGrid.setAdapter(new SingleLocalGridPageAdapter<CarBrand>(4){
					// The grid loads synchronously from the response's hot-brand items. A tap goes
					// through clickCarBrand, so it acts the same as a tap in the list.
					public boolean isSyncLoad() {return true;};
					@Override
					public List<CarBrand> instanceNewList() throws Exception {return brands.getItems();}
					@Override
					protected int getDividerHeight() {return 1;}
					@Override
					protected View bindGridView(CarBrand item, int position,
							View convertView, ViewGroup parent) {
						if(convertView==null)convertView=View.inflate(context, R.layout.buy_car_choose_list_head_brand_item, null);
						BitmapManager.bindView(convertView.findViewById(R.id.car_info_img), item.getLogoUrl());
						((TextView)convertView.findViewById(R.id.car_info_brand_model)).setText(item.getName());
						return convertView;
					}
					public boolean isDynamicHeight() {return true;};
					public void onItemClick(CarBrand item, View view, int position, long id) {
						super.onItemClick(item, view, position, id);
						clickCarBrand(item);
					}
				});
			}
		}
	}
	
	/*选品牌*/
	public static class BaseBuyCarFragment extends AbstractBrandChooseFrag{
		@Override
		protected void clickCarModel(CarInfo info) {
			startActivity(new Intent(context, BuyCarDesignsChooseActivity.class)
				.putExtras(BuyCarDesignsChooseActivity.createExtra(info)));
		}
		/**
		 * Haggle-section taps build a CarInfo from the item's name and id, then follow the same
		 * path as a model tap.
		 */
		protected void choose(HaggleItem item) {
			clickCarModel(new CarInfo(item.getName(),item.getId()));
		}
		@Override
		protected ListRequest getModelRequest(CarBrand carBrand) {
			// Buy-car requests include the chosen or current city from MyApp along with the brand
			// and the query type.
			return new BuyCarModelRequest(MyApp.getChooseOrCurrentCity(),carBrand,type);
		}
		@Override
		protected RestRequest getBrandRequest() {
			return new BuyCarBrandRequest(type, MyApp.getChooseOrCurrentCity());
		}
	}
	
	/*使用新接口的选品牌*/
	public static class BuyCarFragmentWithHotBrandNewApi extends BuyCarFragmentWithHotBrand{
		/**
		 * Keeps the hot-brand header and drawer behaviour, but loads brands and models through
		 * CarBrandRequest and CarModelListRequest, which take no city.
		 */
		@Override
		protected ListRequest getModelRequest(CarBrand carBrand) {
			return new CarModelListRequest(carBrand,type);
		}
		@Override
		protected RestRequest getBrandRequest() {
			return new CarBrandRequest(type);
		}
	}
	
	/*选中车型后返回车辆信息*/
	public static class ResultBuyCarInfoFrag extends BuyCarFragmentWithHotBrandNewApi{
		@Override
		protected void clickCarModel(CarInfo info) {
			getActivity().setResult(Activity.RESULT_OK, AppFragment.createIntent(info,info.getBrand(),info.getModel()));
			getActivity().finish();
		}
	}
	
	/*返回车辆信息,不显示车型附加信息*/
	public static class ResultBuyCarInfoFilterExtraFrag extends ResultBuyCarInfoFrag{
		/**
		 * Hides the extra info line after the base binding, so rows show only the name and image.
		 */
		@Override
		protected View bindCarModelView(CarModel item, int position,View convertView) {
			View view=super.bindCarModelView(item, position, convertView);
			view.findViewById(R.id.choose_car_model_extra_info).setVisibility(View.GONE);
			return view;
		}
	}
	
	/*选中品牌后直接返回*/
	public static class ResultBuyCarBrandFrag extends BuyCarFragmentWithHotBrandNewApi{
		@Override
		protected void clickCarBrand(CarBrand childItem) {
			getActivity().setResult(Activity.RESULT_OK, AppFragment.createIntent(childItem));
			getActivity().finish();
		}
	}
	
	/*老版本选车款后的返回*/
	@Deprecated
	public static class ResultBuyCarDesignFragOldApi extends BuyCarFragmentWithHotBrand{
		@Override
		protected void clickCarModel(final CarInfo info) {
			startActivityForResult(
					new Intent(context, BuyCarDesignsChooseActivity.class)
					.putExtras(BuyCarDesignsChooseActivity.createExtra(info,true))
					, new ActivityResultListener(){
						public void onActivityResult(int requestCode, int resultCode,Intent data) {
							if(resultCode==Activity.RESULT_OK){
								CarDesign carDesign = (CarDesign)data.getSerializableExtra(CarDesign.class.getName());
								getActivity().setResult(Activity.RESULT_OK, AppFragment.createIntent(info,info.getBrand(),info.getModel(),carDesign));
								getActivity().finish();
							}
						};});
		}
	}
	
	/*选车型后再选车款并返回*/
	public static class ResultBuyCarDesignFrag extends BuyCarFragmentWithHotBrandNewApi{
		/**
		 * Request code for the design chooser. lastClickCarInfo keeps the car across the round
		 * trip because the result arrives later, in onActivityResult.
		 */
		static final int Request_Default=1;
		CarInfo lastClickCarInfo;
		@Override
		protected void clickCarModel(CarInfo info) {
			lastClickCarInfo=info;
			startActivityForResult(
					new Intent(context, BuyCarDesignsChooseActivity.class)
					.putExtras(BuyCarDesignsChooseActivity.createExtra(info,true,false,true,type))
					, Request_Default);
		}
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// The request code is not checked. RESULT_OK reads the design extra keyed by
			// CarDesign's class name and returns it with the stored car.
			if(resultCode==Activity.RESULT_OK){
				CarDesign carDesign = (CarDesign)data.getSerializableExtra(CarDesign.class.getName());
				getActivity().setResult(Activity.RESULT_OK, AppFragment.createIntent(lastClickCarInfo,lastClickCarInfo.getBrand(),lastClickCarInfo.getModel(),carDesign));
				getActivity().finish();
			}
		}
	}
	
	/*选车款并返回,过滤附加信息*/
	public static class ResultBuyCarDesignFilterExtraFrag extends ResultBuyCarDesignFrag{
		@Override
		protected void clickCarModel(CarInfo info) {
			lastClickCarInfo=info;
			startActivityForResult(
					new Intent(context, BuyCarDesignsChooseActivity.class)
					.putExtra("IsFilterExtraInfo", true)
					.putExtras(BuyCarDesignsChooseActivity.createExtra(info,true,false,true,type))
					, Request_Default);
		}
		@Override
		protected View bindCarModelView(CarModel item, int position,
				View convertView) {
			View view=super.bindCarModelView(item, position, convertView);
			view.findViewById(R.id.choose_car_model_extra_info).setVisibility(View.GONE);
			return view;
		}
	}
	
	/*选车型或车款后的返回*/
	public static class ResultBuyCarModelOrDesignFrag extends BuyCarFragmentWithHotBrandNewApi{
		@Override
		protected void clickCarModel(final CarInfo info) {
			startActivityForResult(
					new Intent(context, BuyCarDesignsChooseActivity.class)
					.putExtras(BuyCarDesignsChooseActivity.createExtra(info,true,true,true,type))
					, new ActivityResultListener(){
						public void onActivityResult(int requestCode, int resultCode,Intent data) {
							if(resultCode==Activity.RESULT_OK){
								CarDesign carDesign = (CarDesign)data.getSerializableExtra(CarDesign.class.getName());
								getActivity().setResult(Activity.RESULT_OK, AppFragment.createIntent(info,info.getBrand(),info.getModel(),carDesign));
								getActivity().finish();
							}
						};});
		}
	}
	

	/**
	 * Top bar that wraps the content. setTitle copies every title into it, so it must be assigned
	 * in onCreate before any fragment calls setTitle.
	 */
	TopBarContain topBarContain;
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		topBarContain.setTitle(title);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(
				topBarContain=new TopBarContain(this)
				.setTitle("选品牌")
				.setLeftBack()
				.setContentView(new ContainFrameLayout(this))
				);
		AppFragment frag=null;
		try{
			// The fragment class comes from Extra_PageFrag and needs a public no-argument
			// constructor. A missing extra or a failed instantiation is caught and leaves frag
			// null.
			frag=((Class<? extends AppFragment>)getIntent().getSerializableExtra(Extra_PageFrag)).newInstance();
		}catch (Exception e) {
			e.printStackTrace();
		}
		if(frag!=null){
			// All intent extras, including the query type, become the fragment's arguments.
			frag.setArguments(getIntent().getExtras());
			// commitAllowingStateLoss lets the commit run even after state was saved, at the cost
			// of losing this transaction on restore.
			getSupportFragmentManager().beginTransaction()
			.replace(R.id.contain, frag)
			.commitAllowingStateLoss();
		}else{
			// Without a usable fragment the activity closes instead of showing an empty container.
			finish();
		}
	}
}
