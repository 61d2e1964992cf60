/*
 * Feedback page with one text box and a "发表" top-bar button. The button posts the text as typed,
 * empty included, to "qa/feedback/add" through StringContentRequest and shows a progress dialog.
 * On success it shows a toast and goes back.
 */
package com.garrinor.shijia.activity.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.pridalin.utils.TopBarContain;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppFragment;
import com.garrinor.shijia.model.base.EmptyResponseBody;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.common.StringContentRequest;
import com.garrinor.shijia.utils.ResponseTask;

public class FeedBackFragment extends AppFragment
{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.common_input_page, container, false);
		final EditText editText = (EditText) view.findViewById(android.R.id.edit);
		editText.setHint("您的意见是我们前进最大的动力,谢谢!");
		return new TopBarContain(context).setTitle("意见反馈").setLeftBack().setContentView(view)
				.setRightBtn("发表", new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						String msg = editText.getText().toString();
						new ResponseTask<EmptyResponseBody>(context, new StringContentRequest("qa/feedback/add",
								msg))
						{
							// Runs only on a successful response, so the page and its text remain
							// until the post succeeds.
							protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result)
							{
								Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
								performBack();
							};
						}.setProgressDialog().execute();
					}
				});
	}

}
