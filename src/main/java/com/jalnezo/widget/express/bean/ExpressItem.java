/*
 * Holds a string id, a remark and a number. Each setter returns the same object, so calls can be
 * chained, e.g. new ExpressItem().setId(a).setRemark(b).setNum(c).
 */
package com.jalnezo.widget.express.bean;

/** A parcel of the parcel list: its remark and its tracking number. */
public class ExpressItem {
    private String id;
    private String remark;
    private String num;

    public String getId() {
        return id;
    }

    /**
     * setId, setRemark and setNum all return this rather than a copy, so a chain mutates one
     * instance.
     */
    public ExpressItem setId(String id) {
        this.id = id;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public ExpressItem setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public String getNum() {
        return num;
    }

    public ExpressItem setNum(String num) {
        this.num = num;
        return this;
    }
}
