/*
 * Pairs an operationId with an enable flag, with plain accessors and no validation.
 */
package com.mirario.institute.developer.center.bff.portal.domain.model;

/**
 * 修改分支
 * <p>Title: DevServiceApiFieldAuthzEnableModel</p>
 * <p>Description: 在修改分支中对字段需要操作的标识</p>
 */

public class DevServiceApiFieldAuthzEnableModel {

    private String operationId;
    /**
     * Primitive boolean, so an instance that never had setEnable called reads false, never null;
     * the getter is isEnable.
     */
    private boolean enable;

    public String getOperationId() {
        return operationId;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

}
