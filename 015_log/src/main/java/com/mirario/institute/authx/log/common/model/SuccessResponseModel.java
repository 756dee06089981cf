/*
 * Serializable response body holding a single success String, annotated for Swagger. It is built
 * either empty and filled through setSuccess, or with the value passed to the constructor.
 */
package com.mirario.institute.authx.log.common.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * @ClassName SuccessResponseModel
 * @Description 返回成功对象
 **/
@ApiModel(value="SuccessResponseModel",description="返回成功对象")
public class SuccessResponseModel implements Serializable {

    private static final long serialVersionUID = -8781859853113374212L;
    @ApiModelProperty(value="返回成功值", dataType="string")
    private String success;

    /**
     * Leaves success null until setSuccess is called.
     */
    public SuccessResponseModel() {
        super();
    }

    public SuccessResponseModel(final String success) {
        super();
        this.success = success;
    }

    public void setSuccess(final String success) {
        this.success = success;
    }

    public String getSuccess() {
        return this.success;
    }

}
