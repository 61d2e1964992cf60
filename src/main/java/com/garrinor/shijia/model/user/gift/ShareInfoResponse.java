/*
 * Holds share content for four channels (the weixin, weixin_circle_friend, weibo and sms entries
 * of items), the user's share code and two description texts. Each channel entry is a ShareInfo
 * with display text, an image and an optional LinkInfo.
 */
package com.garrinor.shijia.model.user.gift;

import com.garrinor.shijia.model.base.CacheResponse;

import java.io.Serializable;

public class ShareInfoResponse implements CacheResponse{

	CopyWriters copyWriters;
	String				shareCode;
	Items				items;

	/**
	 * The channel getters read items without a null check, so they need a response that included
	 * items.
	 */
	public ShareInfo getWeixin(){
		return items.weixin;
	}
	public ShareInfo getWeixin_circle_friend(){
		return items.weixin_circle_friend;
	}
	public ShareInfo getWeibo(){
		return items.weibo;
	}
	public ShareInfo getSms(){
		return items.sms;
	}
	public String getShareCode() {
		return shareCode;
	}
	
	/**
	 * Unlike the channel getters, these return null when copyWriters is missing.
	 */
	public String getShareGiftDescription(){
		return copyWriters == null ? null : copyWriters.share_gift_description;
	}
	public String getShareGiftBuyCarDescription(){
		return copyWriters == null ? null : copyWriters.share_gift_buy_car_description;
	}

	class Items {

		ShareInfo			weixin, weixin_circle_friend, weibo, sms;

	}
	
	class CopyWriters implements Serializable{
		
		String				share_gift_description, share_gift_buy_car_description;
		
	}

	/**
	 * One channel's share entry: its name, text and image, plus an optional LinkInfo that holds
	 * its own title, content, image and url.
	 */
	public class ShareInfo implements Serializable{
		String				channelName, imageUrl, content;

		LinkInfo			link;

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

	public class LinkInfo implements Serializable{
		String				content;
		String				image;
		String				title;
		String				url;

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
	
	@Override
	public int getValidTime() {
		return 4320;
	}
	
}
