/*
 * Describes one content filter for a query: a product code that defaults to a fixed string, and a
 * content-type list that the constructor seeds with one fixed entry.
 */
package com.aldenex.remote.multivv.bean.fav;

import java.util.ArrayList;
import java.util.List;

public class ContentsBean {
    private String productCode = "6006";

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public List<String> getContentType() {
        return contentType;
    }

    public void setContentType(List<String> contentType) {
        this.contentType = contentType;
    }

    private List<String> contentType;

    public ContentsBean() {
        contentType = new ArrayList<>();
        contentType.add("600001");
    }
}
