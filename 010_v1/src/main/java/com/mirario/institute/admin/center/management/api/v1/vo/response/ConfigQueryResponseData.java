/*
 * Builds the paged answer to a Config query: of copies paging, filter and sort settings from a
 * ConfigQueryRequest, then build fills in the counts and items from a Spring Data Page. Call build
 * after of on the same object. Until then pageCount, recordCount and currentItemCount are 0 and
 * items is null. Unlike the other query responses here, the constructor is public and of accepts
 * only the Config-specific request type.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiQueryResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.request.ConfigQueryRequest;
import com.mirario.institute.admin.center.management.domain.entity.Config;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public class ConfigQueryResponseData implements IApiQueryResponseData<Config> {

    private static final long serialVersionUID = 3188467441502226095L;

    /**
     * Request settings returned to the caller unchanged; no setter exists for them, so they are
     * fixed once constructed.
     */
    private boolean loadAll;
    private int pageIndex;
    private int pageSize;
    private Map<String, Object> mapBean;
    private Map<String, String> orderBy;

    private int pageCount;
    private long recordCount;
    private int currentItemCount;
    private List<Config> items;

    /**
     * Public, so an instance can also be built directly without a ConfigQueryRequest; the maps are
     * stored by reference.
     */
    public ConfigQueryResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        this.loadAll = loadAll;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.mapBean = mapBean;
        this.orderBy = orderBy;
    }

    /**
     * Reads the five settings from the request without validating pageIndex or pageSize.
     */
    public static ConfigQueryResponseData of(ConfigQueryRequest configQueryRequest) {
        ConfigQueryResponseData configQueryResponse = new ConfigQueryResponseData(configQueryRequest.isLoadAll(), configQueryRequest.getPageIndex(), configQueryRequest.getPageSize(), configQueryRequest.getMapBean(), configQueryRequest.getOrderBy());
        return configQueryResponse;
    }

    /**
     * Mutates and returns this for chaining; for instance 5 records with page size 2 at page index
     * 2 give currentItemCount 1, pageCount 3 and recordCount 5.
     */
    public ConfigQueryResponseData build(Page<Config> page) {
        this.currentItemCount = page.getNumberOfElements();
        this.pageCount = page.getTotalPages();
        this.recordCount = page.getTotalElements();
        // The list returned by getContent is kept as is; no copy is made here.
        this.items = page.getContent();
        return this;
    }

    public boolean isLoadAll() {
        return loadAll;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public Map<String, Object> getMapBean() {
        return mapBean;
    }

    public Map<String, String> getOrderBy() {
        return orderBy;
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * Setters allow the figures to be overwritten after build, so the values may no longer match
     * the Page that supplied them.
     */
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

    public List<Config> getItems() {
        return items;
    }

    public void setItems(final List<Config> items) {
        this.items = items;
    }
}
