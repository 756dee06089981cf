package com.mirario.institute.authx.service.bff.base.vo.response.data;

import java.io.Serializable;

/**
 * API响应数据
 *
 */
public interface IApiResponseData extends Serializable {
}
