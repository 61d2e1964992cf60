/*
 * Cached response of the share-info command, holding share content for the weixin,
 * weixin_circle_friend, weibo and sms channels, a share code and gift description texts. Nested
 * Serializable holders follow the layout of the response, and the getters read through them.
 */
package com.garrinor.shijia.framework.common.model;

import com.garrinor.shijia.framework.base.model.CacheResponse;

import java.io.Serializable;

public class ShareInfoResponse implements CacheResponse {

    Items items;

    String shareCode;

    CopyWriters copyWriters;

    public ShareInfo getWeixin() {
        return  items.weixin;
    }

    public ShareInfo getWeixin_circle_friend() {
        return items.weixin_circle_friend;
    }

    public ShareInfo getWeibo() {
        return items.weibo;
    }

    public ShareInfo getSms() {
        return items.sms;
    }

    public String getShareCode() {
        return shareCode;
    }

    public String getShareGiftDescription() {
        // Returns null when copyWriters is absent instead of failing; the next getter does the
        // same.
        return copyWriters == null ? null : copyWriters.share_gift_description;
    }

    public String getShareGiftBuyCarDescription() {
        return copyWriters == null ? null : copyWriters.share_gift_buy_car_description;
    }

    @Override
    public int getValidTime() {
        // Always 60 * 72 = 4320, whatever the content, as the valid time this cached response
        // reports.
        return 60 * 72;
    }

    class CopyWriters implements Serializable{
        String share_gift_description;
        String share_gift_buy_car_description;
    }


    class Items implements Serializable{
        ShareInfo weixin;
        ShareInfo weixin_circle_friend;
        ShareInfo weibo;
        ShareInfo sms;
    }

    /**
     * ShareInfo and LinkInfo are inner classes, not static ones, so each instance keeps a
     * reference to its enclosing ShareInfoResponse.
     */
    public class ShareInfo implements  Serializable{

        String imageUrl;
        String channelName;
        String content;
        LinkInfo link;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getContent() {
            return content;
        }

        public LinkInfo getLink() {
            return link;
        }
    }

    public class LinkInfo implements Serializable {
        String content;
        String title;
        String image;
        String url;

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
