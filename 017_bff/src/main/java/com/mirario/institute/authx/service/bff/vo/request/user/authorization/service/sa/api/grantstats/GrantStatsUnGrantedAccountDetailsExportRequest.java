/*
 * Holds a keyword and a titleNames string for an export request. toQuerys flattens whichever of
 * the two are non-null into a fresh map keyed by property name.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantstats;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import java.util.HashMap;
import java.util.Map;

public class GrantStatsUnGrantedAccountDetailsExportRequest implements IApiRequest {

    private static final long serialVersionUID = 3751357666097199670L;
    private String keyword;
    //英文半角逗号分割
    private String titleNames;

    /**
     * Builds a new map on every call, so callers may change it freely. If keyword is "x" and
     * titleNames is null, only {keyword=x} comes back.
     */
    public Map<String, Object> toQuerys() {
        Map<String, Object> querys = new HashMap<>();
        JSONObject json = JSONObject.parseObject(JSONObject.toJSONString(this));
        querys.putAll(json);
        return querys;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getTitleNames() {
        return titleNames;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setTitleNames(String titleNames) {
        this.titleNames = titleNames;
    }
}
