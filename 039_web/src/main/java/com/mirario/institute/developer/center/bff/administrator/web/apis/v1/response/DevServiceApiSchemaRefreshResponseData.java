/*
 * Holds only a text message returned after refreshing an interface schema; the tests expect "保存成功"
 * on success.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import lombok.Getter;
import lombok.Setter;

/**
 * 刷新接口 schema 的结果
 */
@Getter
@Setter
public class DevServiceApiSchemaRefreshResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1519826491968044157L;

	private String message;
}
