package com.mirario.institute.personal.security.center.bff.base.vo.request;

import java.io.Serializable;

/**
 * API请求
 *
 */
public interface IApiRequest extends Serializable {

}
