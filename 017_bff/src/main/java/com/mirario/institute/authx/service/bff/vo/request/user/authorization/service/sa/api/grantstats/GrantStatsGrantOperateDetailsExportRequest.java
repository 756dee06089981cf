/*
 * Carries the filters for exporting grant-operation details and flattens them into a query map. A
 * caller fills the fields through the setters and then calls toQuerys. That call round-trips the
 * object through fastjson, so each non-null property becomes one map entry keyed by its property
 * name.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantstats;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import java.util.HashMap;
import java.util.Map;

public class GrantStatsGrantOperateDetailsExportRequest implements IApiRequest {

    private static final long serialVersionUID = 4047380938449827902L;
    //0:新增授权;1:扩展有效期；2:缩短有效期；3；删除授权
    private String operateType;
    //格式：yyyy-MM-dd
    private String beginTime;
    //格式：yyyy-MM-dd
    private String endTime;
    private String keyword;
    //英文半角逗号分割
    private String titleNames;

    /**
     * Serializes this object to a JSON string and parses it back, so the keys come from the
     * getters and the static serialVersionUID never appears. fastjson drops null values by
     * default, so with only keyword "abc" set the map is just {keyword=abc}.
     */
    public Map<String, Object> toQuerys() {
        Map<String, Object> querys = new HashMap<>();
        JSONObject json = JSONObject.parseObject(JSONObject.toJSONString(this));
        querys.putAll(json);
        return querys;
    }

    public String getOperateType() {
        return operateType;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getTitleNames() {
        return titleNames;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setTitleNames(String titleNames) {
        this.titleNames = titleNames;
    }
}
