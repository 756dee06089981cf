package com.mirario.institute.user.authorization.service.sa.grantmonitor.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.grantmonitor.model.MonitorStatisticalGrantCounts;

/**
 * Turns grant count statistics into response data by copying the account and role totals and their
 * granted counts, then working out the ungranted counts from them. Instances come only from of,
 * and build fills them in and returns the same object.
 */
public class MonitorStatisticalGrantCountsResponseData extends MonitorStatisticalGrantCounts implements IApiResponseData {
    private static final long serialVersionUID = -7643268522390873121L;

    private MonitorStatisticalGrantCountsResponseData() {
    }

    public static MonitorStatisticalGrantCountsResponseData of(){
        MonitorStatisticalGrantCountsResponseData data = new MonitorStatisticalGrantCountsResponseData();
        return data;
    }

    /**
     * A null entity throws NullPointerException on the first getter call, before any field here is
     * set.
     */
    public MonitorStatisticalGrantCountsResponseData build(MonitorStatisticalGrantCounts entity) {
        setAccountCount(entity.getAccountCount());
        setGrantedAccountCount(entity.getGrantedAccountCount());
        // Derived as total minus granted, e.g. 120 accounts with 45 granted gives 75; the entity's
        // own ungranted value is not read.
        setUnGrantedAccountCount(entity.getAccountCount() - entity.getGrantedAccountCount());
        setRoleCount(entity.getRoleCount());
        setGrantedRoleCount(entity.getGrantedRoleCount());
        setUnGrantedRoleCount(entity.getRoleCount() - entity.getGrantedRoleCount());
        return this;
    }

}
