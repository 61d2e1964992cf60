/*
 * Cached splash reply holding a list of items, each with an image, a link and a show window given
 * as start and end time strings. getCacheInstance builds a fresh StartSplashRequest to find the
 * stored copy, so the lookup uses whichever city is chosen at that moment. The time getters parse
 * those strings into epoch milliseconds.
 */
package com.garrinor.shijia.common.model;

import android.content.Context;
import android.support.annotation.Nullable;

import com.garrinor.shijia.framework.base.model.CacheWriteResponse;
import com.garrinor.shijia.framework.common.utils.TimeUtils;
import com.garrinor.shijia.framework.common.utils.rest.ResponseCacheHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StartSplashResponse implements CacheWriteResponse{
    List<StartShowItem> items;

    public List<StartShowItem> getItems() {
        // A missing list is replaced by an empty one, so callers never get null here.
        if (items==null){
            items = new ArrayList<>();
        }
        return items;
    }

    public void setItems(List<StartShowItem> items) {
        this.items = items;
    }

    @Nullable
    public static StartSplashResponse getCacheInstance(Context context){
        // May be null, as the annotation marks, for example before any splash reply was cached for
        // the current city.
        StartSplashResponse response = ResponseCacheHelper.getCachedResponse(context, new StartSplashRequest(), StartSplashResponse.class);

        return response;
    }

    /** 开始展示数据对象*/
    public static class StartShowItem implements Serializable{
        private String imageUrl;
        private String linkUrl;
        //开始的时间
        private String showStartTime;
        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        private String showEndTime;
        public long getShowStartTimeParsed(){
            long result = 0;
            try{
                // If parsing throws or yields null, the exception is caught and 0 is returned, and
                // the end-time getter behaves the same way.
                result = TimeUtils.parseTime(showStartTime).getTime();
            }catch (Exception e){
                e.printStackTrace();
            }
            return result;
        }

        public long getShowEndTimeParsed(){
            long result = 0;
            try{
                result = TimeUtils.parseTime(showEndTime).getTime();
            }catch (Exception e){
                e.printStackTrace();
            }
            return result;
        }
    }

}
