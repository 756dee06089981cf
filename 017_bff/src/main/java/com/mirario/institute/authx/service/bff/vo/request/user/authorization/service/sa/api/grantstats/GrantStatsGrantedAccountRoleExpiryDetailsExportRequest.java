/*
 * Holds a day and a titleNames string for an export request and turns them into a query map
 * through toQuerys, which copies every non-null property into a new HashMap under its property
 * name.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantstats;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import java.util.HashMap;
import java.util.Map;

public class GrantStatsGrantedAccountRoleExpiryDetailsExportRequest implements IApiRequest {

    private static final long serialVersionUID = -6689339344122251523L;
    private String day;
    //英文半角逗号分割
    private String titleNames;

    /**
     * Round-trips through fastjson. With day unset and titleNames "A,B", the result is
     * {titleNames=A,B}, because null properties are left out.
     */
    public Map<String, Object> toQuerys() {
        Map<String, Object> querys = new HashMap<>();
        JSONObject json = JSONObject.parseObject(JSONObject.toJSONString(this));
        querys.putAll(json);
        return querys;
    }

    public String getDay() {
        return day;
    }

    public String getTitleNames() {
        return titleNames;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setTitleNames(String titleNames) {
        this.titleNames = titleNames;
    }
}
