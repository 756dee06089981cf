/*
 * Plain serializable holder with Lombok accessors. abilitySettings is a fastjson JSONObject, so
 * its content travels as free-form JSON rather than as typed fields.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * 应用开通基础能力：设置、申请时间、状态与理由
 */
@Getter
@Setter
public class DevApplicationAbilityUsageSaveRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private JSONObject abilitySettings;

	private Date applyTime;

	private Integer status;

	private String applyReason;

}
