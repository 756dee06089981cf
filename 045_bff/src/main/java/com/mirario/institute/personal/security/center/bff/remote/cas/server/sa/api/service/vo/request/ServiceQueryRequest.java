/*
 * Holds the query for listing services, which ServiceRemoteFeignClient.list sends as its body. It
 * carries paging (index 0 and size 20 by default), hidden filter and ordering maps, and three
 * flags asking the server to include access groups, access policies and access delegations with
 * each service. All three flags start false. The flags are boxed Booleans, so unlike loadAll in
 * the delegation query they can also be set to null.
 */
package com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.service.vo.request;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiQueryRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

public class ServiceQueryRequest implements IApiQueryRequest {

    private static final long serialVersionUID = -1704035779890677491L;

    /**
     * The page index starts at 0 unless set.
     */
    private int pageIndex = 0;

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    private int pageSize = 20;

    /**
     * Hidden from the Swagger model. It stays null until a caller supplies filter entries.
     */
    @ApiModelProperty(hidden = true)
    private Map<String, Object> mapBean;

    @ApiModelProperty(hidden = true)
    private Map<String, String> orderBy;



    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public Map<String, Object> getMapBean() {
        return mapBean;
    }

    @Override
    public void setMapBean(Map<String, Object> mapBean) {
        this.mapBean = mapBean;
    }

    @Override
    public Map<String, String> getOrderBy() {
        return orderBy;
    }

    @Override
    public void setOrderBy(Map<String, String> orderBy) {
        this.orderBy = orderBy;
    }


    /**
     * Returns the boxed flag, which may be null after setLoadAccessGroup(null). Unboxing it into a
     * boolean then throws NullPointerException.
     */
    public Boolean getLoadAccessGroup() {
        return loadAccessGroup;
    }

    public void setLoadAccessGroup(Boolean loadAccessGroup) {
        this.loadAccessGroup = loadAccessGroup;
    }

    /**
     * Field initialisers run at construction regardless of where the field sits in the class, so
     * false is in place before any accessor above can be called.
     */
    private Boolean loadAccessGroup = false;

    public Boolean getLoadAccessPolicy() {
        return loadAccessPolicy;
    }

    public void setLoadAccessPolicy(Boolean loadAccessPolicy) {
        this.loadAccessPolicy = loadAccessPolicy;
    }

    /**
     * Boxed like loadAccessGroup, so a setter call can replace the false default with null.
     */
    private Boolean loadAccessPolicy = false;

    public Boolean getLoadAccessDelegation() {
        return loadAccessDelegation;
    }

    public void setLoadAccessDelegation(Boolean loadAccessDelegation) {
        this.loadAccessDelegation = loadAccessDelegation;
    }

    /**
     * This is the third include flag. It also defaults to false and can be set to null through its
     * setter.
     */
    private Boolean loadAccessDelegation = false;

}
