/*
 * Shows a text input inside a titled top bar whose right button posts the typed text as a
 * string-content request. On success it shows a confirmation toast and navigates back.
 */
package com.garrinor.shijia.user.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.garrinor.shijia.R;
import com.garrinor.shijia.common.model.StringContentRequest;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppFragment;
import com.garrinor.shijia.framework.base.model.EmptyResponseBody;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;

public class FeedBackFragment extends AppFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_input_page, container, false);
        // Declared final so the click listener can read it; the text is taken at click time, not
        // when the view is created.
        final EditText editText = (EditText) view.findViewById(android.R.id.edit);
        editText.setHint("您的意见是我们前进最大的动力,谢谢!");

        return new TopBarContain(context).setTitle("意见反馈").setLeftBack().setContentView(view)
                .setRightBtn("发表", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String msg = editText.getText().toString();
                        // Inside the anonymous task, "this" is the task itself, so the success
                        // callback names the fragment explicitly to reach its context and
                        // performBack.
                        new ResponseTask<EmptyResponseBody>(context, new StringContentRequest("qa/feedback/add", msg)) {
                            @Override
                            protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result) {
                                Toast.makeText(FeedBackFragment.this.context, "提交成功", Toast.LENGTH_SHORT).show();
                                // The page is left only after the server confirms.
                                FeedBackFragment.this.performBack();
                            }
                        }.setProgressDialog().execute();
                    }
                });
    }
}
