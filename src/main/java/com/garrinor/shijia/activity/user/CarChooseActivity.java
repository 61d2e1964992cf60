/*
 * Lets the user pick a car by brand, then model, and for test drives by a specific configuration.
 * The activity wraps a fragment under a top bar, picks the fragment from the page-type extra, and
 * hands the fragment all of its intent extras as arguments. The base fragment loads brands into an
 * always-expanded grouped list with a side index, and opens an end-side drawer listing the tapped
 * brand's models. The buy-car subclass changes the requests to include the chosen city, adds
 * promotional header rows above the brand list, and sends choices to a different screen.
 */
package com.garrinor.shijia.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pridalin.utils.TopBarContain;
import com.pridalin.utils.adapter.SimpleExpandAdapter;
import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.list.ObjectXListView;
import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppActivity;
import com.garrinor.shijia.activity.base.AppFragment;
import com.garrinor.shijia.activity.user.order.buycar.BuyCarDesignsChooseActivity;
import com.garrinor.shijia.activity.user.order.drive.StartOrderActivity;
import com.garrinor.shijia.model.CarInfo;
import com.garrinor.shijia.model.base.ListRestRequest;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.user.CarBrand;
import com.garrinor.shijia.model.user.buycar.BuyCarBrandRequest;
import com.garrinor.shijia.model.user.buycar.BuyCarBrandResponse;
import com.garrinor.shijia.model.user.buycar.BuyCarModelRequest;
import com.garrinor.shijia.model.user.buycar.HaggleList;
import com.garrinor.shijia.model.user.trydrive.CarBrandRequest;
import com.garrinor.shijia.model.user.trydrive.CarBrandResponse;
import com.garrinor.shijia.model.user.trydrive.CarModel;
import com.garrinor.shijia.model.user.trydrive.CarModelRequest;
import com.garrinor.shijia.model.user.trydrive.CarProperty;
import com.garrinor.shijia.utils.ResponseSinglePageAdapter;
import com.garrinor.shijia.utils.ResponseTask;
import com.garrinor.shijia.utils.TimeUtils;
import com.garrinor.shijia.utils.ViewUtils;
import com.garrinor.shijia.views.ContainFrameLayout;
import com.garrinor.shijia.views.HorizontalListView;
import com.garrinor.shijia.views.MultiStyleTextView;
import com.garrinor.shijia.views.SideIndexView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts one of two fragments; the two static launchers below are the intended way to start it,
 * since the fragment reads its settings from the same extras.
 */
public class CarChooseActivity extends AppActivity
{
	/**
	 * Extra keys used both for the activity intent and, unchanged, as the fragment's argument
	 * keys.
	 */
	public static final String Extra_Title = "title";
	public static final String Extra_QueryType = "queryType";
	public static final String Extra_PageType = "pageType";

	/**
	 * Page type values: buy-car shows BuyCarFragment, try-drive shows the base
	 * CarBrandChooseFragment.
	 */
	public static final int PageTypeBuyCar = 0;
	public static final int PageTypeTryDrive = 1;

	/**
	 * Starts the buy-car flow; queryType is forwarded to the brand and model requests.
	 */
	public static void chooseBuyCarList(Context context, String title, String queryType)
	{
		context.startActivity(new Intent(context, CarChooseActivity.class).putExtra(Extra_Title, title)
				.putExtra(Extra_QueryType, queryType).putExtra(Extra_PageType, PageTypeBuyCar));
	}

	/**
	 * Starts the test-drive flow, where choosing a model expands its configuration buttons instead
	 * of finishing the choice.
	 */
	public static void chooseTryDriveList(Context context, String title, String queryType)
	{
		context.startActivity(new Intent(context, CarChooseActivity.class).putExtra(Extra_Title, title)
				.putExtra(Extra_QueryType, queryType).putExtra(Extra_PageType, PageTypeTryDrive));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Sets a default title first, then replaces it below only when a non-empty title extra was
		// passed.
		TopBarContain topBarContain = new TopBarContain(this).setTitle("选车").setLeftBack()
				.setContentView(new ContainFrameLayout(this));
		setContentView(topBarContain);

		String title = getIntent().getStringExtra(Extra_Title);
		if (!TextUtils.isEmpty(title))
		{
			topBarContain.setTitle(title);
		}

		Fragment fragment = null;

		// A missing page-type extra falls back to buy-car.
		switch (getIntent().getIntExtra(Extra_PageType, PageTypeBuyCar))
		{
		case PageTypeBuyCar:
			fragment = new BuyCarFragment();
			break;
		case PageTypeTryDrive:
			fragment = new CarBrandChooseFragment();
			break;
		default:
			break;
		}
		if (fragment != null)
		{
			// The fragment gets the whole extras bundle, so it can read the query type and page
			// type, and later forward them on.
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().replace(R.id.contain, fragment).commit();
		}
		else
		{
			// An unknown page type leaves nothing to show, so the activity closes.
			finish();
		}
	}

	/**
	 * Brand list with an alphabetical side index, plus a drawer holding the selected brand's model
	 * list, which is paged through a ResponseSinglePageAdapter.
	 */
	public static class CarBrandChooseFragment extends AppFragment
	{
		Context context;
		DrawerLayout drawerLayout;
		SideIndexView sideIndexView;
		ExpandableListView expandableListView;
		ObjectXListView sideListView;
		protected String type;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			context = getActivity();
			drawerLayout = (DrawerLayout) inflater.inflate(R.layout.choose_car_list, container, false);

			// The second child of the drawer layout is sized to the screen width minus
			// MyApp.convertToDp(64), leaving a strip of the brand list visible.
			drawerLayout.getChildAt(1).getLayoutParams().width = (int) (getResources().getDisplayMetrics().widthPixels - MyApp.convertToDp(64));
			// Locked closed so a swipe cannot open an empty drawer; it is unlocked only when a
			// brand is tapped and relocked when it closes.
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

			sideListView = (ObjectXListView) drawerLayout.findViewById(R.id.choose_car_list_model_list);
			sideListView.setPullRefreshEnable(false);

			drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener()
			{
				@Override
				public void onDrawerSlide(View drawerView, float slideOffset)
				{
					// Alpha grows with the square of the offset, so at half open the drawer is at
					// 0.25 alpha.
					super.onDrawerSlide(drawerView, slideOffset);
					// 由透变不透
					ViewCompat.setAlpha(drawerView, slideOffset * slideOffset);
				}

				@Override
				public void onDrawerClosed(View drawerView)
				{
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
					// Empties the model list on close so the next brand does not briefly show
					// stale models.
					sideListView.clear();
				}
			});

			expandableListView = (ExpandableListView) drawerLayout.findViewById(android.R.id.list);
			expandableListView.setDividerHeight(0);
			expandableListView.setGroupIndicator(null);
			expandableListView.setSelector(R.drawable.common_btn_in_white);
			sideIndexView = (SideIndexView) drawerLayout.findViewById(R.id.sideIndexView);

			final TextView showChooseTv = (TextView) drawerLayout.findViewById(R.id.sideIndexView_ChooseTextView);

			sideIndexView.setOnIndexChangedListener(new SideIndexView.OnIndexChangedListener()
			{
				public void onChooseIndexChanged(int position, String chooseWord, String showingWord)
				{
					showChooseTv.setVisibility(View.VISIBLE);
					showChooseTv.setText(showingWord);
					// The position matches a list group because the index array is built from the
					// non-empty groups only, the same groups the list shows.
					expandableListView.setSelectedGroup(position);
				}

				public void onChooseCancel()
				{
					showChooseTv.setVisibility(View.INVISIBLE);
				}
			});
			Bundle bundle = getArguments();
			if (bundle != null)
			{
				// Stays null without arguments; it is passed as-is to the brand and model
				// requests.
				type = bundle.getString(CarChooseActivity.Extra_QueryType);
			}

			final View reloadLayout = drawerLayout.findViewById(R.id.app_reload_layout);
			final View reloadBtn = reloadLayout.findViewById(R.id.btn_reload);
			// The reload button also performs the first load: it shows progress, hides the reload
			// panel, and runs the brand task, restoring the panel only on failure.
			reloadBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					final View progress = drawerLayout.findViewById(android.R.id.progress);
					progress.setVisibility(View.VISIBLE);
					reloadLayout.setVisibility(View.GONE);
					createLoadBrandTask().setOnFailRunnable(new Runnable()
					{
						@Override
						public void run()
						{
							progress.setVisibility(View.GONE);
							reloadLayout.setVisibility(View.VISIBLE);
						}
					}).setOnSuccessRunnable(new Runnable()
					{
						@Override
						public void run()
						{
							progress.setVisibility(View.GONE);
						}
					}).execute();
				}
			});
			// Triggers the initial brand load through the same path a manual retry uses.
			reloadBtn.performClick();

			return drawerLayout;
		}

		/**
		 * Subclasses override this to change the request and post-success handling; it is called
		 * on every load or reload.
		 */
		protected ResponseTask createLoadBrandTask()
		{
			return new ResponseTask<CarBrandResponse>(context, new CarBrandRequest(type))
			{
				@Override
				protected void onPostExecuteSuc(RestResponse<CarBrandResponse> response)
				{
					// Runs only on a successful response; failures go to the fail runnable set by
					// the caller.
					initExpandList(response.getResponse());
				}
			};
		}

		void initExpandList(CarBrandResponse response)
		{
			// Builds the index and list from the brand map, keyed by group label.
			final Map<String, List<CarBrand>> allMap = response.getBrands();

			// 列表只显示非空的分组，索引栏显示全部
			final Map<String, List<CarBrand>> realMap = new LinkedHashMap<String, List<CarBrand>>();
			// LinkedHashMap keeps the response's group order. Example: A has brands, B is empty, C
			// has brands; then the list shows groups A and C, the index positions are A and C, and
			// the showing array is A, B, C.
			for (Map.Entry<String, List<CarBrand>> entry : allMap.entrySet())
			{
				if (entry.getValue().size() > 0)
				{
					realMap.put(entry.getKey(), entry.getValue());
				}
			}

			sideIndexView.setIndexArray(realMap.keySet().toArray(new String[realMap.size()]));
			sideIndexView.setShowingIndexArray(allMap.keySet().toArray(new String[allMap.size()]));

			expandableListView.setAdapter(new SimpleExpandAdapter<String, CarBrand>(realMap)
			{
				@Override
				public View getGroupView(int groupPosition, boolean isExpanded, View convertView, String group)
				{
					if (convertView == null)
					{
						convertView = View.inflate(context, R.layout.common_group_layout, null);
					}
					// A clickable header consumes its own taps, so they never reach the list's
					// group-click handling and the groups stay expanded.
					convertView.setClickable(true);
					((TextView) convertView.findViewById(android.R.id.title)).setText(group);
					return convertView;
				}

				@Override
				public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
						CarBrand carBrand)
				{
					if (convertView == null)
					{
						convertView = View.inflate(context, R.layout.choose_car_item, null);
					}

					// The last child of a group hides its divider. The else branch is needed
					// because recycled views may arrive with the divider hidden.
					if (childPosition == getChildrenCount(groupPosition) - 1)
					{
						convertView.findViewById(R.id.divHorizontal).setVisibility(View.GONE);
					}
					else
					{
						convertView.findViewById(R.id.divHorizontal).setVisibility(View.VISIBLE);
					}

					BitmapManager.bindView(convertView.findViewById(R.id.choose_car_item_img), carBrand.getLogoUrl());
					((TextView) convertView.findViewById(R.id.choose_car_item_brand)).setText(carBrand.getName());
					return convertView;
				}
			});
			// Every group is expanded so the list reads as one flat, sectioned list.
			int groupCount = expandableListView.getExpandableListAdapter().getGroupCount();
			// 展开所有group
			for (int i = 0; i < groupCount; i++)
			{
				expandableListView.expandGroup(i);
			}

			expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
			{
				@Override
				public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
						long id)
				{
					final CarBrand carBrand = (CarBrand) expandableListView.getExpandableListAdapter().getChild(
							groupPosition, childPosition);

					// Unlocks before opening; the close listener relocks it.
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
					drawerLayout.openDrawer(Gravity.END);

					((TextView) drawerLayout.findViewById(R.id.choose_car_list_model_title)).setText(carBrand.getName());

					refreshSideListView(carBrand);
					// Returning true marks the click handled.
					return true;
				}
			});
		}

		/**
		 * 可以复写来从getModelRequest得其他用于车型列表的request
		 */
		protected ListRestRequest getModelRequest(CarBrand carBrand)
		{
			// Default model request for the test-drive flow; BuyCarFragment substitutes a
			// city-based one.
			return new CarModelRequest(type, carBrand);
		}

		/**
		 * @param carBrand
		 * 切换侧边车型列表（包括车型和设置）
		 */
		private void refreshSideListView(final CarBrand carBrand)
		{
			sideListView.setPullLoadEnable(true);
			sideListView.setItemHScroll(true);
			sideListView.clearChoices();
			// Missing arguments read as 0, which is the buy-car page type.
			final boolean isChooseTryDriveCar = getArguments().getInt(CarChooseActivity.Extra_PageType) == CarChooseActivity.PageTypeTryDrive;
			if (isChooseTryDriveCar)
			{
				// Single choice is what makes isItemChecked meaningful in bindView; buy-car mode
				// needs no checked state because a tap chooses at once.
				sideListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			}
			else
			{
				sideListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
			}

			sideListView.setAdapter(new ResponseSinglePageAdapter<CarModel>(getModelRequest(carBrand))
			{
				// Adapter position of the last tapped model, or -1 when none is selected; used to
				// toggle the selection off on a second tap.
				int lastClickPosition = -1;

				@Override
				public View bindView(final CarModel carModel, int position, View convertView)
				{
					if (convertView == null)
					{
						convertView = View.inflate(context, R.layout.choose_car_model_item, null);
					}

					((TextView) convertView.findViewById(R.id.choose_car_model_name)).setText(carModel.getModelName());
					BitmapManager.bindView(convertView.findViewById(R.id.choose_car_model_img), carModel.getImageUrl());

					/**
					 * text
					 * 试驾页面隐藏，其他页面以orange显示价格区间
					 */
					MultiStyleTextView extraInfornTv = (MultiStyleTextView) convertView
							.findViewById(R.id.choose_car_model_extra_info);
					if (isChooseTryDriveCar)
					{
						extraInfornTv.setVisibility(View.GONE);
					}
					else
					{
						extraInfornTv.setTextColor(getResources().getColor(R.color.orange));
						extraInfornTv.setText(carModel.getPriceRange());
					}

					/**
					 * setting
					 * 非试驾页面隐藏箭头；试驾页面选中的item展开配置列表
					 */
					final LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.choose_car_model_contain);
					if (!isChooseTryDriveCar)
					{
						convertView.findViewById(R.id.choose_car_model_arrow_img).setVisibility(View.GONE);
					}
					else
					{
						// The list's checked positions count header rows while the adapter
						// position does not, so the header count is added.
						if (sideListView.isItemChecked(sideListView.getHeaderViewsCount() + position))
						{
							((View) linearLayout.getParent()).setVisibility(View.VISIBLE);

							// The tag records which model's buttons are already built in this row.
							// The same model just stays visible; a different model gets its
							// buttons rebuilt and animates open.
							if (linearLayout.getTag() == carModel)
							{
								linearLayout.setVisibility(View.VISIBLE);
							}
							else
							{
								linearLayout.setTag(carModel);
								linearLayout.removeAllViews();

								// One button per configuration of the model, each leading to a
								// choice of brand, model and configuration.
								for (final CarProperty property : carModel.getSpecs())
								{
									Button btn = new Button(context);
									btn.setTextColor(0xFFFFFFFF);
									btn.setMinHeight((int) MyApp.convertToDp(54));
									btn.setTextSize(12);
									btn.setText(property.getDisplayName());
									btn.setBackgroundResource(R.drawable.common_btn_in_black);
									linearLayout.addView(btn);

									// Asks the list and the drawer not to intercept this gesture,
									// so they do not steal touches from the buttons. Returning
									// false lets the button still handle the click.
									btn.setOnTouchListener(new View.OnTouchListener()
									{

										@Override
										public boolean onTouch(View v, MotionEvent event)
										{
											// 阻止父视图拦截触摸事件
											listView.requestDisallowInterceptTouchEvent(true);
											drawerLayout.requestDisallowInterceptTouchEvent(true);
											return false;
										}
									});
									btn.setOnClickListener(new View.OnClickListener()
									{

										@Override
										public void onClick(View v)
										{
											CarInfo carInfo = new CarInfo(carBrand, carModel, property);
											choose(carInfo);
										}
									});
								}
								linearLayout.setOnTouchListener(new View.OnTouchListener()
								{
									@Override
									public boolean onTouch(View v, MotionEvent event)
									{
										// 阻止父视图拦截触摸事件
										listView.requestDisallowInterceptTouchEvent(true);
										drawerLayout.requestDisallowInterceptTouchEvent(true);
										return false;
									}
								});
								// Animates the button panel open; together with the arrow rotation
								// below this happens only when the row is first bound to a newly
								// checked model.
								ViewUtils.expandByMarginTop(linearLayout, null);

								convertView.findViewById(R.id.choose_car_model_arrow_img).setAnimation(
										AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_180));
							}
						}
						else
						{
							// Unchecked but still tagged with this model means the panel was open;
							// clearing the tag first is what the end callback checks.
							if (linearLayout.getTag() == carModel)
							{
								linearLayout.setTag(null);
								ViewUtils.collapseByMarginTop(linearLayout, new Animation.AnimationListener()
								{
									@Override
									public void onAnimationStart(Animation animation)
									{
									}

									@Override
									public void onAnimationEnd(Animation animation)
									{
										// If the row was re-tagged during the animation, it is
										// open again and must stay visible; otherwise the whole
										// panel area is hidden.
										if (linearLayout.getTag() == null)
										{
											((View) linearLayout.getParent()).setVisibility(View.GONE);
										}
										else
											linearLayout.setVisibility(View.VISIBLE);
									}

									@Override
									public void onAnimationRepeat(Animation animation)
									{
									}
								});

								// Turns the arrow back over 300 ms, the reverse of the expand
								// rotation.
								Animation a = new RotateAnimation(-180, 0);
								a.setDuration(300);
								convertView.findViewById(R.id.choose_car_model_arrow_img).setAnimation(a);
							}
							else
							{
								// A row that was never expanded for this model is hidden at once
								// without animation.
								linearLayout.setVisibility(View.GONE);
								((View) linearLayout.getParent()).setVisibility(View.GONE);
							}
						}
					}

					return convertView;
				}

				@Override
				public void onItemClick(CarModel item, View view, int position, long id)
				{
					super.onItemClick(item, view, position, id);
					if (isChooseTryDriveCar)
					{
						// 再次点击已选中的item，取消
						if (lastClickPosition == position)
						{
							// Tapping the checked row again unchecks it. Example: tap row 2 to
							// open it, tap row 2 again to close it, and lastClickPosition returns
							// to -1.
							sideListView.clearChoices();
							lastClickPosition = -1;
						}
						else
						{
							lastClickPosition = position;
						}
						// Rebinds the rows so bindView can expand the newly checked row and
						// collapse the previous one.
						sideListView.notifyDataSetChanged();
					}
					else
					{
						// In buy-car mode a model tap is the final choice and carries no
						// configuration.
						choose(new CarInfo(carBrand, item));
					}
				}
			});
		}

		/**
		 * @param carInfo
		 * 用户选择车子不一样，后面的跳转不一样
		 */
		protected void choose(CarInfo carInfo)
		{
			getActivity().startActivity(
					new Intent(context, StartOrderActivity.class).putExtra(CarInfo.class.getName(), carInfo)
							.putExtras(getArguments()));
		}
	}

	/**
	 * Buy-car variant: the requests include the chosen or current city, the list gets promotional
	 * header rows, and choices go to the design selection screen.
	 */
	public static class BuyCarFragment extends CarBrandChooseFragment
	{
		/**
		 * Created on the first successful load and reused afterwards, so a reload does not add a
		 * second header.
		 */
		LinearLayout headView;

		@Override
		protected ResponseTask createLoadBrandTask()
		{
			return new ResponseTask<BuyCarBrandResponse>(context, new BuyCarBrandRequest(type,
					MyApp.getChooseOrCurrentCity()))
			{
				@Override
				protected void onPostExecuteSuc(RestResponse<BuyCarBrandResponse> response)
				{
					// Header rows are built before the list so they are in place when the adapter
					// is set.
					initExpandListHead(response);

					initExpandList(response.getResponse());
				}
			};
		}

		private void initExpandListHead(RestResponse<BuyCarBrandResponse> response)
		{
			if (headView == null)
			{
				headView = new LinearLayout(context);
				headView.setOrientation(LinearLayout.VERTICAL);
				// The header is added only once; later loads just empty it.
				expandableListView.addHeaderView(headView);
			}
			else
			{
				headView.removeAllViews();
			}
			// At most two rows, want-to-buy first and then haggles; null or empty lists are
			// skipped, so the header can end up empty.
			final HaggleList[] haggles = { response.getResponse().getWantbuy(), response.getResponse().getHaggles() };
			for (final HaggleList haggleList : haggles)
			{
				if (haggleList == null || haggleList.getItems() == null || haggleList.getItems().size() == 0)
				{
					continue;
				}
				View headItem = View.inflate(context, R.layout.app_frame_buy_car_list_head, null);
				headView.addView(headItem);
				TextView titleTv = (TextView) headItem.findViewById(android.R.id.title);
				titleTv.setText(haggleList.getName());
				HorizontalListView hListView = (HorizontalListView) headItem.findViewById(R.id.buy_car_list_head_list_h);
				hListView.setAdapter(new BaseAdapter()
				{

					@Override
					public int getCount()
					{
						return haggleList.getItems().size();
					}

					@Override
					public HaggleList.HaggleItem getItem(int position)
					{
						return (HaggleList.HaggleItem) haggleList.getItems().get(position);
					}

					@Override
					public long getItemId(int position)
					{
						return 0;
					}

					@Override
					public View getView(int position, View convertView, ViewGroup parent)
					{
						if (convertView == null)
						{
							convertView = LayoutInflater.from(context).inflate(
									R.layout.app_frame_buy_car_list_head_car_item, parent, false);
						}
						HaggleList.HaggleItem haggleItem = getItem(position);
						BitmapManager.bindView(convertView.findViewById(R.id.car_info_img), haggleItem.getImgUrl());
						((TextView) convertView.findViewById(R.id.car_info_brand_model)).setText(haggleItem.getName());
						MultiStyleTextView timeRemainTv = (MultiStyleTextView) convertView
								.findViewById(R.id.group_buy_day_left);
						// Items without an end date hide the countdown; recycled views need the
						// visibility reset either way.
						if (haggleItem.getEndDate() != null)
						{
							timeRemainTv.setVisibility(View.VISIBLE);
							Map.Entry<Long, String> timeDiv = TimeUtils.getFriendlyDateDiv(haggleItem.getEndDate());
							// A non-positive key means the end date has passed.
							if (timeDiv.getKey() <= 0)
							{
								timeRemainTv.setText("已过期");
							}
							else
							{
								String before = "剩余";
								// 不足一天
								if (timeDiv.getKey() < 86400000L)
								{
									before = "仅剩";
								}
								// The prefix and the friendly remaining-time text go through
								// MultiStyleTextView's multi-style setter, which applies the
								// styling.
								timeRemainTv.setTextMulti(before + "//#@1" + timeDiv.getValue());
							}

						}
						else
						{
							timeRemainTv.setVisibility(View.GONE);
						}
						return convertView;
					}

				});
				hListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						// The position indexes the same list the adapter reads, so it maps
						// directly to an item.
						HaggleList.HaggleItem haggleItem = (HaggleList.HaggleItem) haggleList.getItems().get(position);
						choose(haggleItem);
					}
				});
			}
		}

		/**
		 * Promotional items carry only a name and an id, which are packed into a CarInfo for the
		 * design selection screen.
		 */
		protected void choose(HaggleList.HaggleItem haggleItem)
		{
			startActivity(new Intent(context, BuyCarDesignsChooseActivity.class).putExtra(CarInfo.class.getName(),
					new CarInfo(haggleItem.getName(), haggleItem.getId())));
		}

		/**
		 * Brand and model choices also go to the design selection screen. Unlike the base version,
		 * the fragment's arguments are not forwarded.
		 */
		@Override
		protected void choose(CarInfo carInfo)
		{
			startActivity(new Intent(context, BuyCarDesignsChooseActivity.class).putExtra(CarInfo.class.getName(),
					carInfo));
		}

		@Override
		protected ListRestRequest getModelRequest(CarBrand carBrand)
		{
			// The buy-car model list is filtered by city as well as brand and query type.
			return new BuyCarModelRequest(MyApp.getChooseOrCurrentCity(), carBrand, type);
		}
	}
}
