/*
 * A serializable record of one admin operation: who did it (account and uid), from where (ip, user
 * agent, request url, source), when, and what (operation type, data types, data id, content).
 * Lombok supplies getters, setters and a toString of every field.
 */
package com.mirario.institute.authx.service.bff.authx.log.model;

import java.io.Serializable;
import java.util.Date;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 管理操作日志: what an administrator did through the admin console.
 */
@ApiModel(value = "AdminOperateLogModel", description = "管理操作日志")
@Getter
@Setter
@ToString
public class AdminOperateLogModel implements Serializable {

	private static final long serialVersionUID = -7910010608901579729L;

	@ApiModelProperty("账号ID")
	private String accountId;

	@ApiModelProperty("操作内容")
	private String content;

	@ApiModelProperty("客户端信息(设备信息)")
	private String userAgent;

	@ApiModelProperty("ip")
	private String ip;

	@ApiModelProperty("请求地址")
	private String url;

	@ApiModelProperty("操作时间")
	private Date operateTime;

	/**
	 * A plain String rather than an OperateType, so any text is accepted.
	 */
	@ApiModelProperty("操作类型")
	private String operateType;

	@ApiModelProperty("数据类型")
	private String dataType;

	@ApiModelProperty("操作数据类型")
	private String operateDataType;

	@ApiModelProperty("操作数据ID")
	private String operateDataId;

	@ApiModelProperty("uid")
	private String uid;

	@ApiModelProperty("来源(网关)")
	private String source;
}
