/*
 * Serializable holder for one advertisement record: four String fields, each read and written by a
 * plain getter and setter, with no checks or defaults, so unset values are null.
 */
package com.brivivo.dmapp.entitys;

import java.io.Serializable;

public class AdvertisemenEntity implements Serializable {

    private String other_id;
    private String img_url;
    private String more_url;
    /**
     * is_show is text, not a boolean, so callers compare it with equals.
     */
    private String is_show;

    public String getOther_id() {
        return other_id;
    }

    public void setOther_id(String other_id) {
        this.other_id = other_id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getMore_url() {
        return more_url;
    }

    public void setMore_url(String more_url) {
        this.more_url = more_url;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }


}
