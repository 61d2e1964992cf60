package com.garrinor.shijia.showorder.model;

import com.garrinor.shijia.user.model.IndexLayoutData;

/**
 * One show-order item as its own index row. position is its index in the block (0 shows the
 * block's title bar), isLastPos marks the block's last row.
 */
public class IndexShowOrderData extends IndexLayoutData {
    private String showOrderTitle;
    private String linkMore;
    private int position;
    private boolean isLastPos;
    private String carInfo;
    private String id;
    private String publishDate;
    private String image;
    private String link;
    private String title;

    public String getShowOrderTitle() {
        return showOrderTitle;
    }

    public void setShowOrderTitle(String showOrderTitle) {
        this.showOrderTitle = showOrderTitle;
    }

    public String getLinkMore() {
        return linkMore;
    }

    public void setLinkMore(String linkMore) {
        this.linkMore = linkMore;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isLastPos() {
        return isLastPos;
    }

    public void setIsLastPos(boolean isLastPos) {
        this.isLastPos = isLastPos;
    }

    public String getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(String carInfo) {
        this.carInfo = carInfo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
