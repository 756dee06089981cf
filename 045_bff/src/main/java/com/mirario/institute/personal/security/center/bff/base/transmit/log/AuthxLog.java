/*
 * Serializable value object for the fields the filter decodes from the header. Lombok adds
 * accessors, equals, hashCode, toString and a constructor taking all five fields in declaration
 * order.
 */
package com.mirario.institute.personal.security.center.bff.base.transmit.log;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;

import java.io.Serializable;

/**
 * AuthxLog.
 */
@Data
@AllArgsConstructor
public class AuthxLog implements Serializable {

    private static final long serialVersionUID = 4830609074813304852L;

    @ApiModelProperty("uid")
    private String uid;

    @ApiModelProperty("主日志")
    private Boolean primaryLog;

    @ApiModelProperty("网关来源")
    private String gateway;

    /**
     * Lombok names the accessors getIp and setIp after this field.
     */
    @ApiModelProperty("ip")
    private String Ip;

    @ApiModelProperty("客户端信息(设备信息)")
    private String userAgent;

}
