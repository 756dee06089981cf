package com.mirario.institute.common.vo.response.data;

import java.io.Serializable;

/**
 * API服务响应消息的数据部分信息
 */
public interface IApiResponseData extends Serializable{

}
