/*
 * Fragment for rating the driver of a finished test drive, using the order and context inherited
 * from the detail fragment. It shows the driver's avatar and name, loads the order's rating tags
 * from the server and lays them out three per row as colored checkboxes. On submit it reads the
 * chosen good, average or bad option, the texts of all checked tags and the free text, sends them,
 * and on success marks the order finished and rebuilds the detail screen.
 */
package com.garrinor.shijia.deprecated.trydrive.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.roundangle.RoundAngleCheckBox;
import com.garrinor.shijia.R;
import com.garrinor.shijia.common.model.DriveOrder;
import com.garrinor.shijia.deprecated.trydrive.user.model.EvaluateColorTagsRequest;
import com.garrinor.shijia.deprecated.trydrive.user.model.EvaluateColorTagsResponse;
import com.garrinor.shijia.deprecated.trydrive.user.model.EvaluateDriverRequest;
import com.garrinor.shijia.deprecated.trydrive.user.model.EvaluateDriverResponse;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.common.model.Driver;
import com.garrinor.shijia.framework.common.utils.ViewUtils;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;

import java.util.ArrayList;

public class DriverCommentFrag extends UserDriveOrderDetailActivity.DetailFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final Driver driver = driveOrder.getDriver();
		final View view = inflater.inflate(R.layout.order_driver_comment, container, false);
		BitmapManager.bindView(view.findViewById(R.id.driver_avatar), driver.getAvatarUrl());
		view.findViewById(R.id.driver_avatar).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DriverDetailFrag.show(getActivity(), driver);
			}
		});
		((TextView) view.findViewById(R.id.driver_name)).setText(driver.getName());

		// Tags and the submit handler are set up only after this request succeeds; until then the
		// button has no listener.
		new ResponseTask<EvaluateColorTagsResponse>(context, new EvaluateColorTagsRequest(driveOrder.getId())) {
			@Override
			protected void onPostExecuteSuc(RestResponse<EvaluateColorTagsResponse> result) {
				final LinearLayout evaluateTagsContain = (LinearLayout) view.findViewById(R.id.driver_evaluateTags_contain);
				// Clearing first keeps the container from holding rows left from an earlier fill.
				evaluateTagsContain.removeAllViews();
				LinearLayout line = null;
				int indexInLine = 0;
				for (Driver.ColorTag colorTag : result.getResponse().getEvaluateTags()) {

					// The index wraps every three tags: seven tags get slots 0,1,2,0,1,2,0, so a
					// new row starts at tags one, four and seven.
					indexInLine = indexInLine % 3;
					if (indexInLine == 0 || line == null) {
						line = (LinearLayout) View.inflate(context, R.layout.common_colors_tag_checked_line, null);
						// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
						evaluateTagsContain.addView(line, -1, -2);
					}

					final ViewGroup linearLayout = (ViewGroup) line.getChildAt(indexInLine);

					RoundAngleCheckBox checkBox = (RoundAngleCheckBox) linearLayout.findViewById(android.R.id.checkbox);
					checkBox.setText(colorTag.getTagName());
					try {
						// A color code that fails to parse falls back to dark gray with a 1-pixel
						// border.
						checkBox.setBackgroundColor(Color.parseColor(colorTag.getColorCode()));
					} catch (Exception e) {
						e.printStackTrace();
						checkBox.setBackgroundColor(getResources().getColor(R.color.gray_dark));
						checkBox.getRoundAngle().setBorderPaint(1, getResources().getColor(R.color.gray_div));
					}

					checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if (isChecked) {
								linearLayout.findViewById(R.id.check).setVisibility(View.VISIBLE);
							} else {
								linearLayout.findViewById(R.id.check).setVisibility(View.INVISIBLE);
							}
						}
					});
					indexInLine++;
				}

				view.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
						int checkedId = radioGroup.getCheckedRadioButtonId();
						// With no option checked the id is -1, the lookup gives null and
						// indexOfChild gives -1, so type is 0; the first, second and third options
						// give 1, 2 and 3.
						int type = radioGroup.indexOfChild(radioGroup.findViewById(checkedId)) + 1;
						if (type <= 0) {
							Toast.makeText(context, "请选择好中差评", Toast.LENGTH_SHORT).show();
						} else {
							ArrayList<String> tags = new ArrayList<String>();
							ArrayList<View> views = new ArrayList<View>();
							// Every checked button under the tag container counts, and its shown
							// text is sent as the tag.
							ViewUtils.getChildrenDeep(evaluateTagsContain, views);
							for (View view : views) {
								if (view instanceof CompoundButton) {
									if (((CompoundButton) view).isChecked()) {
										tags.add(((CompoundButton) view).getText().toString());
									}
								}
							}
							String edit = ((EditText) view.findViewById(android.R.id.edit)).getText().toString();
							new ResponseTask<EvaluateDriverResponse>(context, new EvaluateDriverRequest(driveOrder.getId(), "" + type, tags.toArray(new String[tags.size()]), edit)) {
								@Override
								protected void onPostExecuteSuc(RestResponse<EvaluateDriverResponse> result) {
									// The local copy is set to finished so the rebuilt screen
									// shows the finished state without another fetch.
									driveOrder.setStatusCode(DriveOrder.State_Finish);
									reCreate(driveOrder);
								}
							}.setProgressDialog().execute();
						}
					}
				});
			}
		}.execute();
		// Returned before the tag request finishes; the tags and submit button are filled in
		// later.
		return view;
	}

}
