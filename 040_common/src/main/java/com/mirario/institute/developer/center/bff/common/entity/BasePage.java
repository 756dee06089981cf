/*
 * Mutable paging metadata with plain getters and setters and no checks. It holds the page count,
 * the total record count and the number of items on the current page.
 */
package com.mirario.institute.developer.center.bff.common.entity;

public class BasePage {

    private int pageCount;

    /**
     * This is a long, unlike the two int fields, so totals above Integer.MAX_VALUE fit.
     */
    private long recordCount;

    private int currentItemCount;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(final int pageCount) {
        this.pageCount = pageCount;
    }

    public long getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(final long recordCount) {
        this.recordCount = recordCount;
    }

    public int getCurrentItemCount() {
        return currentItemCount;
    }

    public void setCurrentItemCount(final int currentItemCount) {
        this.currentItemCount = currentItemCount;
    }
}
