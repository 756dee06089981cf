/*
 * Carries two Guava concurrent maps, mapBean and orderBy, both hidden from the Swagger model and
 * empty at construction; it implements IApiRequest and has no paging fields.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.application;

import com.google.common.collect.Maps;
import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

/**
 * <p>Title: ApplicationJudgeSingleBusinessRequest</p>
 * <p>Description: 判断更新请求句柄</p>
 */
public class ApplicationJudgeSingleBusinessRequest implements IApiRequest {

	private static final long serialVersionUID = -1033044092932525382L;

    /**
     * A ConcurrentHashMap, so putting a null key or value throws NullPointerException; setMapBean
     * can swap in any map, null included.
     */
    @ApiModelProperty(hidden = true)
    private Map<String, Object> mapBean = Maps.newConcurrentMap();
    public Map<String, Object> getMapBean() {
        return mapBean;
    }
    public void setMapBean(Map<String, Object> mapBean) {
        this.mapBean = mapBean;
    }

    @ApiModelProperty(hidden = true)
    private Map<String, String> orderBy = Maps.newConcurrentMap();
    public Map<String, String> getOrderBy() {
        return orderBy;
    }
    public void setOrderBy(Map<String, String> orderBy) {
        this.orderBy = orderBy;
    }

}
