package com.mirario.institute.admin.center.poa.infrastructure.vo.response;

import java.io.Serializable;

/**
 * 响应数据
 * 
 *
 */
public interface IApiResponseData extends Serializable {
	
}
