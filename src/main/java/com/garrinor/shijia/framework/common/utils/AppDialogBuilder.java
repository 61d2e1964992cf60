package com.garrinor.shijia.framework.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * App 统一样式的对话框。按钮和列表项的监听收到的 DialogInterface 就是这个 builder，
 * 点击后默认关闭对话框（setDismissOnClick(false) 时由监听自己关闭）。
 */
public class AppDialogBuilder implements DialogInterface {

	/** 列表项，每项是一个 TextView */
	public static class ItemArrayAdapter extends BaseAdapter {
		private final CharSequence[] items;

		public ItemArrayAdapter(CharSequence[] items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public CharSequence getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public TextView getView(int position, View convertView, ViewGroup parent) {
			TextView tv = (TextView) convertView;
			if (tv == null) {
				tv = new CheckedTextView(parent.getContext());
				int pad = dp(parent.getContext(), 14);
				tv.setPadding(pad, pad, pad, pad);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				tv.setTextColor(0xff333333);
			}
			tv.setText(getItem(position));
			return tv;
		}
	}

	private final Context context;
	private final LinearLayout titleContain;
	private final TextView titleView;
	private final LinearLayout titleRight;
	private final FrameLayout contentContain;
	private final LinearLayout buttonContain;
	private final Button negativeBtn, neutralBtn, positiveBtn;
	private View contentView;
	private EditText editText;
	private boolean dismissOnClick = true;
	private OnDismissListener onDismissListener;
	private Dialog dialog;

	public AppDialogBuilder(Context context) {
		this.context = context;
		int pad = dp(context, 12);
		titleContain = new LinearLayout(context);
		titleContain.setGravity(Gravity.CENTER_VERTICAL);
		titleContain.setPadding(pad, pad, pad, pad);
		titleContain.setVisibility(View.GONE);
		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		titleView.setTextColor(0xff333333);
		titleContain.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		titleRight = new LinearLayout(context);
		titleRight.setGravity(Gravity.CENTER_VERTICAL);
		titleContain.addView(titleRight);

		contentContain = new FrameLayout(context);

		buttonContain = new LinearLayout(context);
		buttonContain.setVisibility(View.GONE);
		negativeBtn = createButton(BUTTON_NEGATIVE);
		neutralBtn = createButton(BUTTON_NEUTRAL);
		positiveBtn = createButton(BUTTON_POSITIVE);
		positiveBtn.setTextColor(0xffff5a00);
	}

	static int dp(Context context, float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
	}

	private Button createButton(int which) {
		Button button = new Button(context);
		button.setBackgroundColor(Color.TRANSPARENT);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setTextColor(0xff666666);
		button.setVisibility(View.GONE);
		button.setTag(which);
		buttonContain.addView(button, new LinearLayout.LayoutParams(0, dp(context, 48), 1));
		return button;
	}

	public Context getContext() {
		return context;
	}

	public AppDialogBuilder setTitle(CharSequence title) {
		titleView.setText(title);
		titleContain.setVisibility(View.VISIBLE);
		return this;
	}

	public AppDialogBuilder setTitle(int titleRes) {
		return setTitle(context.getText(titleRes));
	}

	/** 标题栏背景色，标题文字变为白色 */
	public AppDialogBuilder setTitleBg(int color) {
		titleContain.setBackgroundColor(color);
		titleView.setTextColor(Color.WHITE);
		return this;
	}

	public AppDialogBuilder setMessage(CharSequence message) {
		TextView tv = new TextView(context);
		int pad = dp(context, 16);
		tv.setPadding(pad, pad, pad, pad);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tv.setTextColor(0xff666666);
		tv.setText(message);
		ScrollView scrollView = new ScrollView(context);
		scrollView.addView(tv);
		setContent(scrollView);
		contentView = tv;
		return this;
	}

	public AppDialogBuilder setView(View view) {
		setContent(view);
		return this;
	}

	private void setContent(View view) {
		contentContain.removeAllViews();
		contentContain.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		contentView = view;
	}

	/** 内容视图：setItems 时为 ListView，setMessage 时为消息的 TextView */
	public View getContentView() {
		return contentView;
	}

	/** 内容为一个输入框 */
	public AppDialogBuilder setEditText(String text, String hint) {
		editText = new EditText(context);
		editText.setText(text);
		editText.setHint(hint);
		FrameLayout frame = new FrameLayout(context);
		int pad = dp(context, 16);
		frame.setPadding(pad, pad, pad, pad);
		frame.addView(editText);
		setContent(frame);
		return this;
	}

	public String getEditTextValue() {
		return editText == null ? null : editText.getText().toString();
	}

	public AppDialogBuilder setItems(ItemArrayAdapter adapter, final OnClickListener listener) {
		ListView listView = new ListView(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.onClick(AppDialogBuilder.this, position);
				}
				if (dismissOnClick) {
					dismiss();
				}
			}
		});
		setContent(listView);
		return this;
	}

	public AppDialogBuilder setMultiChoiceItems(ItemArrayAdapter adapter, final boolean[] checkedItems, final OnMultiChoiceClickListener listener) {
		final ListView listView = new ListView(context);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(adapter);
		if (checkedItems != null) {
			for (int i = 0; i < checkedItems.length; i++) {
				listView.setItemChecked(i, checkedItems[i]);
			}
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				boolean checked = listView.isItemChecked(position);
				if (checkedItems != null && position < checkedItems.length) {
					checkedItems[position] = checked;
				}
				if (listener != null) {
					listener.onClick(AppDialogBuilder.this, position, checked);
				}
			}
		});
		setContent(listView);
		return this;
	}

	/** 点击按钮或列表项后是否关闭对话框；没有监听的按钮总是关闭 */
	public AppDialogBuilder setDismissOnClick(boolean dismissOnClick) {
		this.dismissOnClick = dismissOnClick;
		return this;
	}

	private AppDialogBuilder setButton(final Button button, CharSequence text, final OnClickListener listener) {
		if (text == null) {
			button.setVisibility(View.GONE);
			return this;
		}
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		buttonContain.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(AppDialogBuilder.this, (Integer) button.getTag());
				}
				if (dismissOnClick || listener == null) {
					dismiss();
				}
			}
		});
		return this;
	}

	public AppDialogBuilder setPositiveButton(CharSequence text, OnClickListener listener) {
		return setButton(positiveBtn, text, listener);
	}

	public AppDialogBuilder setPositiveButton(int textRes, OnClickListener listener) {
		return setPositiveButton(context.getText(textRes), listener);
	}

	/** 文字为“确定” */
	public AppDialogBuilder setPositiveButton(OnClickListener listener) {
		return setPositiveButton("确定", listener);
	}

	public AppDialogBuilder setNegativeButton(CharSequence text, OnClickListener listener) {
		return setButton(negativeBtn, text, listener);
	}

	public AppDialogBuilder setNegativeButton(int textRes, OnClickListener listener) {
		return setNegativeButton(context.getText(textRes), listener);
	}

	/** 文字为“取消” */
	public AppDialogBuilder setNegativeButton(OnClickListener listener) {
		return setNegativeButton("取消", listener);
	}

	public AppDialogBuilder setNeutralButton(CharSequence text, OnClickListener listener) {
		return setButton(neutralBtn, text, listener);
	}

	public AppDialogBuilder setNeutralButton(int textRes, OnClickListener listener) {
		return setNeutralButton(context.getText(textRes), listener);
	}

	/** 标题栏右侧加一个关闭按钮 */
	public AppDialogBuilder addTitleRightCloseDialog(int iconRes) {
		ImageView close = new ImageView(context);
		close.setImageResource(iconRes);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		return addTitleRightMore(close, null);
	}

	/** 标题栏右侧加一个视图 */
	public AppDialogBuilder addTitleRightMore(View view, View.OnClickListener onClickListener) {
		titleRight.addView(view);
		if (onClickListener != null) {
			view.setOnClickListener(onClickListener);
		}
		titleContain.setVisibility(View.VISIBLE);
		return this;
	}

	public AppDialogBuilder setOnDismissListener(OnDismissListener onDismissListener) {
		this.onDismissListener = onDismissListener;
		if (dialog != null) {
			dialog.setOnDismissListener(onDismissListener);
		}
		return this;
	}

	public Dialog create() {
		if (dialog != null) {
			return dialog;
		}
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.addView(titleContain);
		root.addView(contentContain, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		View div = new View(context);
		div.setBackgroundColor(0xffdddddd);
		div.setVisibility(buttonContain.getVisibility());
		root.addView(div, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		root.addView(buttonContain);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		dialog.setOnDismissListener(onDismissListener);
		return dialog;
	}

	public Dialog show() {
		Dialog dg = create();
		dg.show();
		return dg;
	}

	@Override
	public void cancel() {
		if (dialog != null) {
			dialog.cancel();
		}
	}

	@Override
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
