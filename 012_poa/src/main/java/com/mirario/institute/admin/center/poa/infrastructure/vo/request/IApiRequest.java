package com.mirario.institute.admin.center.poa.infrastructure.vo.request;

import java.io.Serializable;

/**
 * 接口请求
 * 
 *
 */
public interface IApiRequest extends Serializable {

}
