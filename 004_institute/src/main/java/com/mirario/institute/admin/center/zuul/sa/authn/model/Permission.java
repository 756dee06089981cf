/*
 * Plain serializable model for a permission record, extending ABaseModel and holding its code,
 * names, status, type, URL, target, application and parent ids and an ordering value, each with a
 * getter and setter.
 */
package com.mirario.institute.admin.center.zuul.sa.authn.model;

import com.mirario.institute.base.model.ABaseModel;

import org.apache.commons.lang3.StringUtils;

public class Permission extends ABaseModel {

    /**
     * Fixed serial version keeps serialized instances readable while the class layout stays
     * compatible.
     */
    private static final long serialVersionUID = -3042842657207449148L;

    private String id;

    private String code;

    private String name;

    private String enName;

    private String memo;

    private String status;

    private String supportIdentity;

    private String type;
    
    private String origin;

    private String url;

    private String target;

    private String applicationId;

    private String parentId;
    
    /**
     * Boxed, so an unset order is null rather than zero; callers comparing it must handle null.
     */
    private Integer order;


    /**
     * Falls back to name when the English name is null, empty or only whitespace, so callers get a
     * label whenever name is set; setEnName still stores the raw value and the fallback happens on
     * each read.
     */
    public String getEnName() {

        if(StringUtils.isBlank(enName)) {
            return name;
        }
        return enName;
    }

    public void setEnName(final String enName) {
        this.enName = enName;
    }

    /**
     * Overrides the base model's id getter to return this class's own field, paired with the setId
     * override below.
     */
    @Override
    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getMemo() {
        return memo;
    }

    public String getStatus() {
        return status;
    }

    public String getSupportIdentity() {
        return supportIdentity;
    }

    public String getType() {
        return type;
    }


    public String getOrigin() {
        return origin;
    }

    public String getUrl() {
        return url;
    }

    public String getTarget() {
        return target;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getParentId() {
        return parentId;
    }

    
    
    
	public Integer getOrder() {
		return order;
	}

	/**
	 * Stores the id in this class's own field, the one getId reads.
	 */
	@Override
    public void setId(final String id) {
        this.id = id;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setMemo(final String memo) {
        this.memo = memo;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    public void setSupportIdentity(final String supportIdentity) {
        this.supportIdentity = supportIdentity;
    }

    public void setType(final String type) {
        this.type = type;
    }


    public void setOrigin(final String origin) {
        this.origin = origin;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setTarget(final String target) {
        this.target = target;
    }

    public void setApplicationId(final String applicationId) {
        this.applicationId = applicationId;
    }

    public void setParentId(final String parentId) {
        this.parentId = parentId;
    }
    

	public void setOrder(final Integer order) {
		this.order = order;
	}

}
