package com.mirario.institute.user.authorization.service.sa.grantaudit.vo.request;

import java.io.Serializable;

/**
 * API 接口请求封装接口。
 */
public interface IApiRequest extends Serializable {

}
