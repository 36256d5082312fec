/*
 * Describes one content filter made of a fixed product code, a single-entry content-type list, an
 * optional target customer id and an optional filterBy holder. Each constructor builds on the one
 * before: the first sets only the type, the second adds the target customer id, and the third also
 * wraps a special value in a MyFilter.
 */
package com.aldenex.remote.multivv.bean.fav;

import java.util.ArrayList;
import java.util.List;

public class ContentsBeanProfile {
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

    public MyFilter getFilterBy() {
        return filterBy;
    }

    public void setFilterBy(MyFilter filterBy) {
        this.filterBy = filterBy;
    }

    private String productCode;
    private List<String> contentType;

    public ContentsBeanProfile(String contentType) {
        this.productCode = "hwvidaa";
        this.contentType = new ArrayList<>();
        this.contentType.add(contentType);
    }

    public ContentsBeanProfile(String targetCustomerId, String contentType) {
        this.targetCustomerId = targetCustomerId;
        this.productCode = "hwvidaa";
        this.contentType = new ArrayList<>();
        this.contentType.add(contentType);
    }

    public ContentsBeanProfile(String targetCustomerId, String special, String contentType) {
        this.targetCustomerId = targetCustomerId;
        this.productCode = "hwvidaa";
        this.contentType = new ArrayList<>();
        this.contentType.add(contentType);
        this.filterBy = new MyFilter(special);
    }

    /**
     * Set only by the two- and three-argument constructors; otherwise it stays null, as does
     * filterBy unless the three-argument form is used.
     */
    private String targetCustomerId;
    private MyFilter filterBy;

    /**
     * A nested holder with a package-private constructor, so only code in this package can create
     * one; its single field is public.
     */
    public static class MyFilter {
        MyFilter(String passbackSpecial) {
            this.passbackSpecial = passbackSpecial;
        }

        public String passbackSpecial;
    }
}
