package com.garrinor.shijia.carnews.model;

import com.garrinor.shijia.framework.base.model.CacheWriteResponse;
import com.garrinor.shijia.framework.base.model.ListResponseBody;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 汽车头条：一页文章。attachInfo 是下一页的游标
 */
public class CarNewsResponse implements ListResponseBody<CarNewsResponse.NewsItem>, CacheWriteResponse {
    /**
     * Starts empty rather than null.
     */
    ArrayList<NewsItem> items = new ArrayList<NewsItem>();
    boolean hasNextPage;
    String attachInfo;

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public String getAttachInfo() {
        return attachInfo;
    }

    @Override
    public List<NewsItem> getDatas() {
        return items;
    }

    public static class NewsItem implements Serializable {
        long id;
        String title;
        String from;//来源
        String date;
        String image;
        OtherImage[] otherImages;
        /**
         * 展示样式，"2" 为三图
         */
        String showType;
        String newsType;//类型标签
        String extra;
        boolean recommend;
        boolean hasVideoContent;
        String link;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getFrom() {
            return from;
        }

        public String getDate() {
            return date;
        }

        public String getImage() {
            return image;
        }

        public OtherImage[] getOtherImages() {
            return otherImages;
        }

        /**
         * showType as a number; a missing or non-numeric value gives 0, the normal style.
         */
        public int getShowTypeParse() {
            try {
                return Integer.parseInt(showType);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public String getNewsType() {
            return newsType;
        }

        public String getExtra() {
            return extra;
        }

        public boolean isRecommend() {
            return recommend;
        }

        public boolean hasVideoContent() {
            return hasVideoContent;
        }

        public String getLink() {
            return link;
        }
    }

    public static class OtherImage implements Serializable {
        String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
