/*
 * Holds only a text message returned after saving the interface field modification rules, read and
 * written through Lombok accessors.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import lombok.Getter;
import lombok.Setter;

/**
 * 保存接口字段修改规则的结果
 */
@Getter
@Setter
public class DevServiceApiFieldModRulesResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1460306817002652303L;

	private String message;
}
