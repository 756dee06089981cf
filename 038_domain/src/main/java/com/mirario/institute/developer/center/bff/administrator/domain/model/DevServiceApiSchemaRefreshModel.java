/*
 * Pairs an operationId with a flag that turns schema refresh on or off for that operation.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

public class DevServiceApiSchemaRefreshModel {

    private String operationId;

    /**
     * A primitive boolean, so an unset flag reads false, never null.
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
