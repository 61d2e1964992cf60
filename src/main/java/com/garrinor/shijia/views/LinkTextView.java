/*
 * Renders a TextView as an underlined, clickable link and, for certain view ids, binds a URL from
 * AppConfig that opens in WebViewActivity on click. init fills in default text size, colour,
 * background and padding only where the layout did not set them. It then binds the link for the
 * current id. setId repeats that binding whenever the id is changed in code. Agreement ids also
 * get their text wrapped in << >> and coloured green, while the two procedure ids replace the text
 * from AppConfig.
 */
package com.garrinor.shijia.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garrinor.shijia.R;
import com.garrinor.shijia.hybrid.activity.WebViewActivity;
import com.garrinor.shijia.model.common.AppConfig;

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
     * Attributes are matched by name only, so any attribute with one of these names counts as set.
     * Setting any single padding side suppresses all of the default padding.
     */
    private void init(AttributeSet attr) {
        boolean isColorSet = false, isSizeSet = false, isPaddingSet = false, isBgSet = false;
        if (attr != null) {
            int count = attr.getAttributeCount();
            for (int i = 0; i < count; i++) {
                String attrName = attr.getAttributeName(i);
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

        if (!isSizeSet) {
            // setTextSize(float) uses sp, so the default is 13 sp.
            setTextSize(13f);
        }
        if (!isColorSet) {
            setTextColor(getResources().getColor(R.color.gray_light));
        }

        setClickable(true);
        // The underline flag is OR-ed in, keeping any paint flags already present.
        setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        if (!isBgSet) {
            setBackgroundResource(R.drawable.common_btn_in_white);
        }

        if (!isPaddingSet) {
            // 6 dp converted to pixels; for example, density 2.0 gives 12 px on every side.
            int defPadding = (int) (6 * getResources().getDisplayMetrics().density);
            setPadding(defPadding, defPadding, defPadding, defPadding);
        }

        // This covers an id given in the layout; setId covers ids assigned later in code.
        initLinkUrlById();
    }

    private void setText(String text, final String url) {
        setText(text);
        setLinkUrl(url);
    }

    /**
     * A null URL leaves any earlier click listener in place, so the view stays clickable but keeps
     * its previous behaviour.
     */
    private void setLinkUrl(final String url) {
        if (url != null) {
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity.start(v.getContext(), url);
                }
            });
        }
    }

    @Override
    public void setId(int id) {
        super.setId(id);
        initLinkUrlById();
    }

    /**
     * Markers are added only when missing, so running this again after setId does not double them.
     * For example, "Terms" becomes "<<Terms>>", and "<<Terms>>" stays as it is.
     */
    private void setAgreementStyle() {
        String tips = getText().toString();
        if (!tips.startsWith("<<")) {
            tips = "<<" + tips;
        }
        if (!tips.endsWith(">>")) {
            tips = tips + ">>";
        }
        setText(tips);
        setTextColor(getResources().getColor(R.color.green));
    }

    private void initLinkUrlById() {

        // In the layout editor preview, no URL, text or agreement styling is applied.
        if (isInEditMode()) {
            return;
        }

        AppConfig appConfig = AppConfig.getAppConfig(getContext());
        // Ids not listed here keep the link look and stay clickable, but get no click action.
        switch (getId()) {
            case R.id.substitute_agreement:
                setLinkUrl(appConfig.getUrlForSelfTourAgreement());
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
            case R.id.link_buycar_deposit_agreement:
                setLinkUrl(appConfig.getUrlForBuyCarDepositAgreement());
                setAgreementStyle();
                break;
            case R.id.link_special_offer_car_deposit_agreement:
                setLinkUrl(appConfig.getUrlForSpecialOfferCarDepositAgreement());
                setAgreementStyle();
                break;
            case R.id.order_service_procedure_car_owner:
                // These two ids take both their text and their URL from AppConfig, replacing any
                // text from the layout.
                setText(appConfig.getTextForTryDriveProcedure(), appConfig.getUrlForTryDriveProcedureCarOwner());
                break;
            case R.id.order_service_procedure_user:
                setText(appConfig.getTextForTryDriveProcedure(), appConfig.getUrlForTryDriveProcedureUser());
                break;
            case R.id.coupon_rule_link:
                setLinkUrl(appConfig.getUrlForTryDriveCoupon());
                break;
            case R.id.my_about:
                setLinkUrl(appConfig.getUrlForApp());
                break;
        }
    }
}
