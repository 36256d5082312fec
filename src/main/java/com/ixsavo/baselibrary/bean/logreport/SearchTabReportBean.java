/*
 * Extends the search report with the id, name and index of the tab the search ran in.
 */
package com.ixsavo.baselibrary.bean.logreport;

public class SearchTabReportBean extends SearchReportBaseBean {
    /**
     *tab 栏目 ID
     */
    private String tabid;

    /**
     *tab 栏目 名称
     */
    private String tabname;

    /**
     *该记录是搜索操作执行得tab位置
     */
    private String tabindex;

    public SearchTabReportBean(String searchkey, String searchkeytype,String tabid,String tabname,String tabindex) {
        super(searchkey, searchkeytype);
        this.tabid = tabid;
        this.tabname = tabname;
        this.tabindex = tabindex;
        // Runs after super has stamped "205000", so a tab search reports "205001". Java does not
        // allow this call before super, and without it the parent's code would remain.
        this.setEventcode("205001");
    }

    public String getTabid() {
        return tabid;
    }

    public String getTabindex() {
        return tabindex;
    }

    public String getTabname() {
        return tabname;
    }

    public void setTabid(String tabid) {
        this.tabid = tabid;
    }

    public void setTabindex(String tabindex) {
        this.tabindex = tabindex;
    }

    public void setTabname(String tabname) {
        this.tabname = tabname;
    }

    @Override
    public String toString() {
        // Tab fields print first, then the parent's searchkey section, then the base fields that
        // the parent's toString appends.
        return "SearchTabReportBean{" +
                "tabid='" + tabid + '\'' +
                ", tabname='" + tabname + '\'' +
                ", tabindex='" + tabindex + '\'' +
                '}'+super.toString();
    }
}
