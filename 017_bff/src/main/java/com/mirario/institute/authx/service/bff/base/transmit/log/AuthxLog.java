package com.mirario.institute.authx.service.bff.base.transmit.log;

import java.io.Serializable;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * What the gateway tells about the request for the authx log: uid, whether this is the primary log,
 * the gateway, the client's ip and user agent.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AuthxLog implements Serializable {

	private static final long serialVersionUID = 4830609074813304852L;

	@ApiModelProperty("uid")
	private String uid;

	@ApiModelProperty("主日志")
	private Boolean primaryLog;

	@ApiModelProperty("网关来源")
	private String gateway;

	@ApiModelProperty("ip")
	private String ip;

	@ApiModelProperty("客户端信息(设备信息)")
	private String userAgent;
}
