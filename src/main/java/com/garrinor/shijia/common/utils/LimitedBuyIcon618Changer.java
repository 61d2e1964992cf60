/*
 * Picks the limited-buy icon resources by whether network time falls inside a fixed holiday
 * window. timeMatch builds the window with Calendar and compares it with TimeUtils.getNetDate().
 * Both resource getters and changeIconIfTimeMatch call timeMatch again on each use.
 */
package com.garrinor.shijia.common.utils;

import android.view.View;
import android.widget.ImageView;

import com.garrinor.shijia.R;
import com.garrinor.shijia.framework.common.utils.TimeUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 节假日如618等 限时购改图标
 */
public class LimitedBuyIcon618Changer {

    public static boolean timeMatch() {
        Calendar ca = Calendar.getInstance();
        //起始月份从0开始
        ca.set(2016, 5, 18);
        // Calendar.set keeps the current time of day, so both bounds carry the clock time of the
        // call. The strict after and before checks exclude the exact bound instants.
        Date date1 = ca.getTime();
        ca.set(2016, 5, 29);
        Date date2 = ca.getTime();

        Date now = TimeUtils.getNetDate();
        if (now.after(date1) && now.before(date2)) {
            return true;
        }
        return false;
    }

    public static int getLimitNormalIconResId() {
        return timeMatch() ? R.drawable.img_limited_buy_618_normal : R.drawable.img_limited_buy;
    }

    public static int getLimitDisableIconResId() {
        return timeMatch() ? R.drawable.img_limited_buy_618_disable : R.drawable.img_limitedbuy_cancle;
    }

    public static void changeIconIfTimeMatch(View imageView) {
        // Views that are not ImageViews, and times outside the window, are left unchanged.
        if (timeMatch() && imageView instanceof ImageView) {
            ((ImageView) imageView).setImageResource(getLimitNormalIconResId());
        }
    }
}
