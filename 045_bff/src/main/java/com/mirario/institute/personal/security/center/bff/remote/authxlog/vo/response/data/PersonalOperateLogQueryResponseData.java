/*
 * Holds one page of personal operate logs: paging numbers, the mapBean and orderBy maps, and the
 * items, each a map of field values. Instances come from of(), and items starts as an empty list,
 * so an unfilled page reads as empty, not null.
 */
package com.mirario.institute.personal.security.center.bff.remote.authxlog.vo.response.data;

import com.google.common.collect.Lists;
import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

import java.util.List;
import java.util.Map;

/**
 * Page envelope for personal operate logs as returned by the remote log service, with the field names
 * matching its JSON keys.
 */
public class PersonalOperateLogQueryResponseData implements IApiResponseData {

    private static final long serialVersionUID = 2959467262023133786L;

    /**
     * The numeric fields stay 0 until a setter assigns them.
     */
    private int pageIndex;
    private int pageSize;
    /**
     * The maps are null until they are set, because no code here creates them.
     */
    private Map<String, Object> mapBean;
    private Map<String, String> orderBy;
    private int pageCount;
    private long recordCount;
    private int currentItemCount;
    private List<Map<String, Object>> items;

    /**
     * The constructor is private, so of() is how code outside the class creates an instance.
     */
    private PersonalOperateLogQueryResponseData() {}

    public static PersonalOperateLogQueryResponseData of() {
        return new PersonalOperateLogQueryResponseData();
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

    public Map<String, Object> getMapBean() {
        return mapBean;
    }

    public void setMapBean(Map<String, Object> mapBean) {
        this.mapBean = mapBean;
    }

    public Map<String, String> getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(Map<String, String> orderBy) {
        this.orderBy = orderBy;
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

    /**
     * Returns the held list itself, not a copy, so changes to it affect this object.
     */
    public List<Map<String, Object>> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list by reference. Passing null leaves getItems returning null.
     */
    public void setItems(List<Map<String, Object>> items) {
        this.items = items;
    }

    {
        // This instance initializer runs for each new object, so every instance starts with its
        // own empty items list.
        this.items = Lists.newArrayList();
    }
}
