/*
 * Holds only a text message returned after saving whether interface fields need authorization,
 * read and written through Lombok accessors.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import lombok.Getter;
import lombok.Setter;

/**
 * 保存接口字段授权开关的结果
 */
@Getter
@Setter
public class DevServiceApiFieldAuthzEnableResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1804966493720766030L;

	private String message;
}
