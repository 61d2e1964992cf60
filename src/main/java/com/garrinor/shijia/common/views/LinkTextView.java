/*
 * Underlined link text that styles itself with defaults only for what its layout attributes leave
 * unset, then binds a click target chosen by its view id. Binding runs from the constructors and
 * again from setId, looking up text and URLs in AppConfig. Agreement ids also wrap the text in <<
 * >> and turn it green. A click passes the URL to AppSchemeHandler and then records an event named
 * from the page id and the text's lowercase first letters.
 */
package com.garrinor.shijia.common.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garrinor.shijia.R;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.common.event.EventRecorder;
import com.garrinor.shijia.framework.common.utils.HanziToPinyin;
import com.garrinor.shijia.hybrid.AppSchemeHandler;

/**
 * 带下划线的链接文本，根据控件id绑定对应的跳转链接
 * */
public class LinkTextView extends TextView {


	public LinkTextView(Context context) {
		super(context);
		init(null);
	}

	public LinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public LinkTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	/**
	 * Attributes are matched by local name only. A name that appears only flags that property as
	 * set, so any of the five padding names suppresses the default padding on all four sides.
	 */
	private void init(AttributeSet attrs) {
		boolean isColorSet = false;
		boolean isSizeSet = false;
		boolean isPaddingSet = false;
		boolean isBgSet = false;
		if (attrs != null) {
			int count = attrs.getAttributeCount();
			for (int i = 0; i < count; i++) {
				String attrName = attrs.getAttributeName(i);
				if (attrName.equals("textColor")) {
					isColorSet = true;
				} else if (attrName.equals("textSize")) {
					isSizeSet = true;
				} else if (attrName.equals("paddingLeft")) {
					isPaddingSet = true;
				} else if (attrName.equals("paddingRight")) {
					isPaddingSet = true;
				} else if (attrName.equals("paddingTop")) {
					isPaddingSet = true;
				} else if (attrName.equals("paddingBottom")) {
					isPaddingSet = true;
				} else if (attrName.equals("padding")) {
					isPaddingSet = true;
				} else if (attrName.equals("background")) {
					isBgSet = true;
				}
			}
		}

		// The one-argument setTextSize is in sp, so the default is 13sp.
		if (!isSizeSet)
			setTextSize(13);
		if (!isColorSet)
			setTextColor(getResources().getColor(R.color.gray_light));
		setClickable(true);
		// OR-ing keeps the paint flags already set and adds only the underline.
		setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		if (!isBgSet) {
			setBackgroundResource(R.drawable.common_btn_in_white);
		}
		if (!isPaddingSet) {
			// Converts 6dp to pixels and truncates, e.g. a density of 2.0 gives 12px and 1.5 gives
			// 9px.
			int padding = (int) (6 * getResources().getDisplayMetrics().density);
			setPadding(padding, padding, padding, padding);
		}

		// For an inflated view the superclass constructor has already read the id, so this call
		// binds it. A view built in code with no id falls to the default case.
		initLinkUrlById();
	}

	/**
	 * Sets the text before the listener. A null URL still changes the text but attaches no
	 * listener.
	 */
	private void setText(String text, final String url) {
		setText(text);
		setLinkUrl(url);
	}

	/**
	 * Returning on null leaves any earlier listener in place. A non-null URL replaces it, because
	 * a view holds one click listener.
	 */
	private void setLinkUrl(final String url) {
		if (url == null) {
			return;
		}
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppSchemeHandler.handleUri(v.getContext(), url);
				recordClickEvent();
			}
		});
	}

	/**
	 * Strips one leading << and one trailing >> so agreement links are named by their inner text.
	 * Any failure is caught and printed, so the navigation already started is not affected. This
	 * includes a context that is not an Activity.
	 */
	private void recordClickEvent() {
		try {
			String temp = getText().toString();
			if (temp.startsWith("<<")) {
				temp = temp.substring(2);
			}
			if (temp.endsWith(">>")) {
				temp = temp.substring(0, temp.length() - 2);
			}
			temp = HanziToPinyin.getFirstLetterLowCase(temp.toCharArray());
			String pageId = EventRecorder.getPageId((Activity) getContext());
			EventRecorder.onEventAction(getContext(), pageId + "_" + temp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Re-runs the id binding so an id assigned after construction still gets its link and style.
	 */
	@Override
	public void setId(int id) {
		super.setId(id);
		initLinkUrlById();
	}

	/**
	 * Adds each bracket only when it is missing, so a second binding does not double-wrap. The
	 * green set here overrides the default colour from init.
	 */
	private void setAgreementStyle() {
		String text =getText().toString();
		if (!text.startsWith("<<")) {
			text = "<<" + text;
		}
		if (!text.endsWith(">>")) {
			text = text + ">>";
		}
		setText(text);
		setTextColor(getResources().getColor(R.color.green));
	}

	/**
	 * Returns early inside the layout editor preview without reading AppConfig. Ids outside the
	 * cases keep their text and get no listener from here.
	 */
	private void initLinkUrlById() {
		if (isInEditMode()) {
			return;
		}
		AppConfig appConfig= AppConfig.getAppConfig(getContext());
		switch (getId()) {
		case R.id.my_about:
			setLinkUrl(appConfig.getUrlForApp());
			break;
		case R.id.substitute_agreement:
			setLinkUrl(appConfig.getUrlForSelfTourAgreement());
			setAgreementStyle();
			break;
		case R.id.link_buycar_deposit_agreement:
			setLinkUrl(appConfig.getUrlForBuyCarDepositAgreement());
			setAgreementStyle();
			break;
		case R.id.link_online_agreement:
			setLinkUrl(appConfig.getUrlForOnlineAgreement());
			setAgreementStyle();
			break;
		case R.id.link_try_drive_agreement:
			setLinkUrl(appConfig.getUrlForTryDriveAgreement());
			setAgreementStyle();
			break;
		case R.id.link_special_offer_car_deposit_agreement:
			setLinkUrl(appConfig.getUrlForSpecialOfferCarDepositAgreement());
			setAgreementStyle();
			break;
		case R.id.order_service_procedure_car_owner:
			// Both the label and the target come from config. The two procedure ids share one text
			// and differ only in URL.
			setText(appConfig.getTextForTryDriveProcedure(), appConfig.getUrlForTryDriveProcedureCarOwner());
			break;
		case R.id.order_service_procedure_user:
			setText(appConfig.getTextForTryDriveProcedure(), appConfig.getUrlForTryDriveProcedureUser());
			break;
		default:
            break;
		}
	}

}
