package com.mirario.institute.common.vo.request;

import java.io.Serializable;

/**
 * API模块请求对象接口
 */
public interface IApiRequest extends Serializable {

}
