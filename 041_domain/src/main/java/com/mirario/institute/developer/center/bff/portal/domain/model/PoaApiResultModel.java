/*
 * Result of a POA gateway call: the response body, the numeric status and the headers, set
 * together by the all-args constructor.
 */
package com.mirario.institute.developer.center.bff.portal.domain.model;

import java.io.Serializable;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;
import org.springframework.http.HttpHeaders;

/**
 * 经 POA 网关调用（取 token 或调试接口）的结果：响应体、状态码与响应头
 */
@Getter
@Setter
@AllArgsConstructor
public class PoaApiResultModel implements Serializable {

	private static final long serialVersionUID = 7104567632181395810L;

	private String body;

	private int status;

	private HttpHeaders headers;
}
