package com.mirario.institute.authx.log.common.vo.request;

import java.io.Serializable;

/**
 * 请求参数基类
 * ClassName IApiRequest.java
 */
public interface IApiRequest extends Serializable {

}
