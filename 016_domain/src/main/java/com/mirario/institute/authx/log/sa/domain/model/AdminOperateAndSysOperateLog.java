/*
 * Holds one audit row that its Swagger label files under account information and user-group
 * auditing, filled either through setters or from a raw map by convertFrom. convertFrom reads
 * eight keys named exactly like the fields, passes each through MapBeanUtils and returns a fresh
 * instance. The map keys and field names must therefore be changed together.
 */
package com.mirario.institute.authx.log.sa.domain.model;

import com.mirario.institute.authx.log.common.utils.MapBeanUtils;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

@ApiModel(value = "AdminOperateAndSysOperateLog", description="账号信息审计/用户组审计")
public class AdminOperateAndSysOperateLog implements Serializable {
    /**
     * Fixed so that instances serialized earlier still deserialize after a rebuild; changing it
     * makes old serialized data unreadable as this class.
     */
    private static final long serialVersionUID = -1907279133724826604L;

    @ApiModelProperty(value="ID")
    private String id;

    @ApiModelProperty(value="操作时间")
    private Date operateTime;

    @ApiModelProperty(value="操作对象")
    private String operateObject;

    @ApiModelProperty(value="变更内容")
    private String content;

    @ApiModelProperty(value="ip")
    private String ip;

    @ApiModelProperty(value="操作类型")
    private String operateType;

    @ApiModelProperty(value="数据类型")
    private String dataType;

    /**
     * The field, its accessors and the map key all use the spelling operateDateType, so
     * convertFrom does not read a value stored under any other spelling.
     */
    @ApiModelProperty(value="操作数据类型")
    private String operateDateType;

    /**
     * Takes a raw Map and fetches each value by key through MapBeanUtils, which decides how an
     * absent key or another value type becomes a String or Date. The eight setters are
     * independent, so their order does not matter.
     */
    public static AdminOperateAndSysOperateLog convertFrom(Map mapBean) {
        AdminOperateAndSysOperateLog entity = new AdminOperateAndSysOperateLog();

        entity.setId(MapBeanUtils.getString(mapBean, "id"));
        entity.setOperateTime(MapBeanUtils.getDate(mapBean, "operateTime"));
        entity.setOperateObject(MapBeanUtils.getString(mapBean, "operateObject"));
        entity.setContent(MapBeanUtils.getString(mapBean, "content"));
        entity.setIp(MapBeanUtils.getString(mapBean, "ip"));
        entity.setOperateType(MapBeanUtils.getString(mapBean, "operateType"));
        entity.setDataType(MapBeanUtils.getString(mapBean, "dataType"));
        entity.setOperateDateType(MapBeanUtils.getString(mapBean, "operateDateType"));

        return entity;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    public void setOperateTime(final Date operateTime) {
        this.operateTime = operateTime;
    }

    /**
     * Returns the stored Date object itself, so a caller that mutates it also changes this entity.
     */
    public Date getOperateTime() {
        return this.operateTime;
    }

    public void setOperateObject(final String operateObject) {
        this.operateObject = operateObject;
    }

    public String getOperateObject() {
        return this.operateObject;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }

    public void setIp(final String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return this.ip;
    }

    public void setOperateType(final String operateType) {
        this.operateType = operateType;
    }

    public String getOperateType() {
        return this.operateType;
    }

    public void setDataType(final String dataType) {
        this.dataType = dataType;
    }

    public String getDataType() {
        return this.dataType;
    }

    public void setOperateDateType(final String operateDateType) {
        this.operateDateType = operateDateType;
    }

    public String getOperateDateType() {
        return this.operateDateType;
    }
}
