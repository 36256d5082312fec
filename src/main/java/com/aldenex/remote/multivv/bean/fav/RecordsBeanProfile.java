/*
 * Describes a record entry whose passback is a
 * CollectQueryResponse3.TilesBean.RecordInfoBean.PassbackBean instead of a LoveBean, and which has
 * no detail URL field. The single constructor takes the program identifier and content type and
 * fixes provider, productCode and wxpushsrc; setters can change any field afterwards. The passback
 * is read and written through getPassbackBean and setPassbackBean, whose names differ from the
 * field name.
 */
package com.aldenex.remote.multivv.bean.fav;

public class RecordsBeanProfile {

    private String program_id;
    private String contentType;
    private String productCode;
    private String provider;
    private int wxpushsrc;
    /**
     * The constructor does not set passback, so it is null until setPassbackBean is called.
     */
    private CollectQueryResponse3.TilesBean.RecordInfoBean.PassbackBean passback;

    public String getContentType() {
        return contentType;
    }

    public CollectQueryResponse3.TilesBean.RecordInfoBean.PassbackBean getPassbackBean() {
        return passback;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProgram_id() {
        return program_id;
    }

    public String getProvider() {
        return provider;
    }

    public int getWxpushsrc() {
        return wxpushsrc;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setPassbackBean(CollectQueryResponse3.TilesBean.RecordInfoBean.PassbackBean passback) {
        this.passback = passback;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProgram_id(String program_id) {
        this.program_id = program_id;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setWxpushsrc(int wxpushsrc) {
        this.wxpushsrc = wxpushsrc;
    }

    /**
     * provider is fixed at "JAMDEO_CLOUD", productCode at "hwvidaa" and wxpushsrc at 0.
     * contentType is taken from the caller, not defaulted as in RecordsBean.
     */
    public RecordsBeanProfile(String program_id, String contentType) {
        this.program_id = program_id;
        this.contentType = contentType;
        this.provider = "JAMDEO_CLOUD";
        this.productCode = "hwvidaa";
        this.wxpushsrc = 0;
    }

}
