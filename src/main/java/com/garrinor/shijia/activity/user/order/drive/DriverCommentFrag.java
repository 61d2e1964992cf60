/*
 * Shows the order's driver and a rating form with a good/middle/bad choice, coloured tags and free
 * text, then submits the rating. The tags are fetched for the order first, and the submit button
 * is wired only inside that success callback, so nothing can be submitted before the tags load.
 * After a successful submit, the order's status code is set to 52 and reCreate rebuilds the screen
 * from the updated order. driveOrder, context and reCreate come from the enclosing detail-fragment
 * base class.
 */
package com.garrinor.shijia.activity.user.order.drive;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pridalin.utils.bitmap.BitmapManager;
import com.garrinor.shijia.R;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.common.ColorTag;
import com.garrinor.shijia.model.common.Driver;
import com.garrinor.shijia.model.user.trydrive.EvaluateColorTagsRequest;
import com.garrinor.shijia.model.user.trydrive.EvaluateColorTagsResponse;
import com.garrinor.shijia.model.user.trydrive.EvaluateDriverRequest;
import com.garrinor.shijia.model.user.trydrive.EvaluateDriverResponse;
import com.garrinor.shijia.utils.ResponseTask;
import com.garrinor.shijia.utils.ViewUtils;
import com.garrinor.shijia.views.roundangle.RoundAngleCheckBox;

import java.util.ArrayList;

public class DriverCommentFrag extends UserDriveOrderDetailActivity.DetailFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Driver driver = driveOrder.getDriver();
		final View view = inflater.inflate(R.layout.order_driver_comment, container, false);
		BitmapManager.bindView(view.findViewById(R.id.driver_avatar), driver.getAvatarUrl());
		view.findViewById(R.id.driver_avatar).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DriverDetailFrag.show(getActivity(), driver);
			}
		});
		((TextView)view.findViewById(R.id.driver_name)).setText(driver.getName());
		new ResponseTask<EvaluateColorTagsResponse>(context, new EvaluateColorTagsRequest(driveOrder.getId())) {
			protected void onPostExecuteSuc(RestResponse<EvaluateColorTagsResponse> result) {
				final LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.driver_evaluateTags_contain);
				linearLayout.removeAllViews();
				LinearLayout line = null;
				int i = 0;
				for (final ColorTag c : result.getResponse().getEvaluateTags()) {
    				// Tags fill rows of three. The index wraps with i %= 3 and a new row is
    				// inflated whenever it returns to 0, so 7 tags give rows of 3, 3 and 1, and
    				// the last row's spare slots stay as the layout has them.
    				i %= 3;
    				if (i == 0 || line == null) {
    					line = (LinearLayout) View.inflate(DriverCommentFrag.this.context, R.layout.common_colors_tag_checked_line, null);
    					linearLayout.addView(line, -1, -2);
    				}
    				final ViewGroup v = (ViewGroup) line.getChildAt(i++);
    				RoundAngleCheckBox checkBox = (RoundAngleCheckBox) v.findViewById(android.R.id.checkbox);
    				checkBox.setText(c.getTagName());
    				try {
						// A colour code that Color.parseColor cannot read falls back to a dark
						// gray fill with a 1-wide gray border instead of ending the loop.
						checkBox.setBackgroundColor(Color.parseColor(c.getColorCode()));
					} catch (Exception e) {
						e.printStackTrace();
						checkBox.setBackgroundColor(getResources().getColor(R.color.gray_dark));
						checkBox.getRoundAngle().setBorderPaint(1, getResources().getColor(R.color.gray_div));
					}
    				// Each slot's check mark follows its own box: it is shown when the box is
    				// checked and made invisible, still taking its space, when it is not.
    				checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if(isChecked)
								v.findViewById(R.id.check).setVisibility(View.VISIBLE);
							else
								v.findViewById(R.id.check).setVisibility(View.INVISIBLE);
						}
					});
				}

				view.findViewById(R.id.btn1).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						final RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
						final int checkedId = radioGroup.getCheckedRadioButtonId();
						// The button's index plus one gives the type, so the first radio button
						// gives 1. With nothing checked the id is -1, the lookup yields null,
						// indexOfChild returns -1, and the resulting type 0 triggers the toast.
						final int commentType = radioGroup.indexOfChild(radioGroup.findViewById(checkedId)) + 1;
						if(commentType<=0){
							Toast.makeText(DriverCommentFrag.this.context, "请选择好中差评", 0).show();
							return;
						} 
						ArrayList<String> evaluateTagIds = new ArrayList<String>();
						ArrayList<View> children = new ArrayList<View>();
						// Collects every descendant of the tag container and sends the text of
						// each checked box as the tag values.
						ViewUtils.getChildrenDeep(linearLayout, children);
						for (View v1 : children)
							if (v1 instanceof CompoundButton && ((CompoundButton) v1).isChecked())
								evaluateTagIds.add(((CompoundButton) v1).getText().toString());
						final String evaluateContent = ((EditText) view.findViewById(android.R.id.edit)).getText().toString();
						new ResponseTask<EvaluateDriverResponse>(DriverCommentFrag.this.context, new EvaluateDriverRequest(driveOrder.getId(), commentType + "", evaluateTagIds.toArray(new String[evaluateTagIds.size()]), evaluateContent)) {
							@Override
							protected void onPostExecuteSuc(RestResponse<EvaluateDriverResponse> result) {
								// The order is updated locally before reCreate so the rebuilt
								// screen is built from status code 52.
								driveOrder.setStatusCode(52);
								reCreate(driveOrder);
							}
						}.setProgressDialog().execute();
					}
				});
			}
		}.execute();
		return view;
	}
}
