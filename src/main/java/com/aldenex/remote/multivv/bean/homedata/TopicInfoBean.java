/*
 * Two-field text holder for a topic's description and star value, set and read through plain
 * accessors.
 */
package com.aldenex.remote.multivv.bean.homedata;

public class TopicInfoBean {
    private String desc;
    private String star;
    public String getDesc() {
        return desc;
    }

    public String getStar() {
        return star;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setStar(String star) {
        this.star = star;
    }
}
