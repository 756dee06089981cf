/*
 * Response shape for a page of apply records: build copies the counters from a Spring Data Page,
 * and the caller converts the page's entities to ApplyRecordModel and hands them over with
 * setItems, since build never fills items.
 */
package com.mirario.institute.developer.center.backend.flow.domain.model;

import com.mirario.institute.developer.center.backend.common.model.ABaseModel;

import java.util.List;

import org.springframework.data.domain.Page;

/**
 * 申请记录分页结果
 */
public class ApplyRecordModelPage extends ABaseModel {

    private static final long serialVersionUID = -3057427797390640183L;

    /**
     * Zero-based, as Page.getNumber is.
     */
    private int pageIndex;

    private int pageSize;

    private int pageCount;

    private long recordCount;

    /**
     * Items on this page, which on the last page can be fewer than pageSize.
     */
    private int currentItemCount;

    private List<ApplyRecordModel> items;

    /**
     * 取分页信息；记录由调用方转换后经setItems放入
     */
    public ApplyRecordModelPage build(Page<?> page) {
        // Example: page 2 of size 10 over 25 records gives pageIndex 2, pageSize 10, pageCount 3,
        // recordCount 25 and currentItemCount 5.
        this.pageIndex = page.getNumber();
        this.pageSize = page.getSize();
        this.pageCount = page.getTotalPages();
        this.recordCount = page.getTotalElements();
        this.currentItemCount = page.getNumberOfElements();
        // Returning this lets callers chain setItems right after build.
        return this;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public long getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(long recordCount) {
        this.recordCount = recordCount;
    }

    public int getCurrentItemCount() {
        return currentItemCount;
    }

    public void setCurrentItemCount(int currentItemCount) {
        this.currentItemCount = currentItemCount;
    }

    public List<ApplyRecordModel> getItems() {
        return items;
    }

    public void setItems(List<ApplyRecordModel> items) {
        this.items = items;
    }

}
