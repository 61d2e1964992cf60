package com.garrinor.shijia.showorder.model;

import com.garrinor.shijia.framework.base.model.CacheWriteResponse;
import com.garrinor.shijia.framework.base.model.ListResponseBody;

import java.io.Serializable;
import java.util.List;

/**
 * 用户晒单：一页晒单，或首页晒单区块（标题、更多链接与条目）。attachInfo 是下一页的游标
 */
public class ShowOrderResponse implements ListResponseBody<ShowOrderResponse.ShowOrderDetail>, CacheWriteResponse {
    String title;
    String linkMore;
    List<ShowOrderDetail> items;
    boolean hasNextPage;
    String attachInfo;

    public String getTitle() {
        return title;
    }

    public String getLinkMore() {
        return linkMore;
    }

    /**
     * May be null when the block has no items.
     */
    public List<ShowOrderDetail> getItems() {
        return items;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public String getAttachInfo() {
        return attachInfo;
    }

    @Override
    public List<ShowOrderDetail> getDatas() {
        return items;
    }

    public static class ShowOrderDetail implements Serializable {
        String id;
        String title;
        String image;//封面大图
        String carInfo;//车型名称
        String publishDate;
        String link;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getCarInfo() {
            return carInfo;
        }

        public String getPublishDate() {
            return publishDate;
        }

        public String getLink() {
            return link;
        }
    }
}
