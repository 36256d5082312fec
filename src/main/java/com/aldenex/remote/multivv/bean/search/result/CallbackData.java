/*
 * Carries one response envelope: a module name, a numeric HTTP status, a status string, a single
 * TileBean in apiInfoIn and a list of TileBean data. It has no toString override, so logging it
 * shows only Object's default form.
 */
package com.aldenex.remote.multivv.bean.search.result;

import java.util.List;

public class CallbackData {

    private String module;
    /**
     * httpStatus is an int and status a separate string, and nothing here keeps the two
     * consistent.
     */
    private int httpStatus;
    private String status;
    private TileBean apiInfoIn;
    private List<TileBean> data;


    public String getModule() {
        return module;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public String getStatus() {
        return status;
    }

    public TileBean getApiInfoIn() {
        return apiInfoIn;
    }

    public List<TileBean> getData() {
        return data;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setHttpStatus(int httpStatus) {
        this.httpStatus = httpStatus;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setApiInfoIn(TileBean apiInfoIn) {
        this.apiInfoIn = apiInfoIn;
    }

    public void setData(List<TileBean> data) {
        this.data = data;
    }


}
