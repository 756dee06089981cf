/*
 * Response form of GrantedRoleGroupIds that adds paging and filter fields. of copies the record
 * count, current item count, page count and group ids from the source into a new instance.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedRoleGroupIds;

import java.util.Map;

public class GrantedRoleGroupIdsGetResponseData extends GrantedRoleGroupIds implements IApiResponseData {

    private static final long serialVersionUID = -2873867144806561610L;

    /**
     * of sets none of these four fields, so an instance from of has loadAll false, pageIndex 0,
     * pageSize 20 and mapBean null until the setters run.
     */
    private boolean loadAll;
    private int pageIndex = 0;
    private int pageSize = 20;
    private Map<String, Object> mapBean;
    
    /**
     * A null argument throws NullPointerException at the first getter call, unlike the detail
     * factories, which return an empty instance.
     */
    public static GrantedRoleGroupIdsGetResponseData of(GrantedRoleGroupIds grantedRoleGroupIds) {
        GrantedRoleGroupIdsGetResponseData grantedRoleGroupIdsGetResponseData = new GrantedRoleGroupIdsGetResponseData();
        grantedRoleGroupIdsGetResponseData.setRecordCount(grantedRoleGroupIds.getRecordCount());
        grantedRoleGroupIdsGetResponseData.setCurrentItemCount(grantedRoleGroupIds.getCurrentItemCount());
        grantedRoleGroupIdsGetResponseData.setPageCount(grantedRoleGroupIds.getPageCount());
        grantedRoleGroupIdsGetResponseData.setGroupIds(grantedRoleGroupIds.getGroupIds());
        return grantedRoleGroupIdsGetResponseData;
    }
    
    public boolean isLoadAll() {
        return loadAll;
    }

    public void setLoadAll(final boolean loadAll) {
        this.loadAll = loadAll;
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
    
}
