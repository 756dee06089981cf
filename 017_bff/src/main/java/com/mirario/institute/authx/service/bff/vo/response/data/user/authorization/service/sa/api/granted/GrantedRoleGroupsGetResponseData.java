/*
 * Holds one page of Group records, together with the paging request that produced it, as response
 * data. wrapperRoleModelPage fills the object in one call. It copies the caller's page index, page
 * size and filter map, then takes the total pages, total elements, item count and content from a
 * Spring Data Page. It returns the same instance so the call can be chained. orderBy is not set by
 * that method and keeps whatever setOrderBy last stored.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted;

import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity.Group;
import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public class GrantedRoleGroupsGetResponseData implements IApiResponseData {

    private static final long serialVersionUID = -2873867144806561610L;

    private int pageIndex;
    private int pageSize;
    /**
     * Filter criteria sent back as given; the setter stores the map reference itself.
     */
    private Map<String, Object> mapBean;
    private Map<String, String> orderBy;

    private int pageCount;
    
    private long recordCount;

    private int currentItemCount;

    /**
     * Starts as an empty list, so getItems returns a list before any page is wrapped; setItems and
     * wrapperRoleModelPage replace it with the given list.
     */
    private List<Group> items = Lists.newArrayList();

    /**
     * Both Integer arguments are unboxed into int setters, so a null index or size throws
     * NullPointerException, and so does a null page.
     */
    public GrantedRoleGroupsGetResponseData wrapperRoleModelPage(
            Integer pageIndex,
            Integer pageSize,
            Map<String, Object> mapBean,
            Page<Group> page) {
        this.setPageIndex(pageIndex);
        this.setPageSize(pageSize);
        this.setMapBean(mapBean);
        // Example: 45 matching groups at page size 20 give 3 total pages and 45 records, and 5
        // items when the last page is returned.
        this.setPageCount(page.getTotalPages());
        this.setRecordCount(page.getTotalElements());
        this.setCurrentItemCount(page.getNumberOfElements());
        this.setItems(page.getContent());
        return this;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(final int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(final int pageSize) {
        this.pageSize = pageSize;
    }

    public Map<String, Object> getMapBean() {
        return mapBean;
    }

    public void setMapBean(final Map<String, Object> mapBean) {
        this.mapBean = mapBean;
    }

    public Map<String, String> getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(final Map<String, String> orderBy) {
        this.orderBy = orderBy;
    }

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

    public List<Group> getItems() {
        return items;
    }

    public void setItems(final List<Group> items) {
        this.items = items;
    }

}
