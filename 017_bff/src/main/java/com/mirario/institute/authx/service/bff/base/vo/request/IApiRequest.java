package com.mirario.institute.authx.service.bff.base.vo.request;

import java.io.Serializable;

/**
 * API请求
 *
 */
public interface IApiRequest extends Serializable {
}
