/*
 * Holds one link-details id, readable directly within the package or through its getter and
 * setter.
 */
package com.belrotia.indiantv.models.news;

public class LogsPostBody {
    String linkDetailsId;

    public String getLinkDetailsId() {
        return linkDetailsId;
    }

    public void setLinkDetailsId(String linkDetailsId) {
        this.linkDetailsId = linkDetailsId;
    }
}
