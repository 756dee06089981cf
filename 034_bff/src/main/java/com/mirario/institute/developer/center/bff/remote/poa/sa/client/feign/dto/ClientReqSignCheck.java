/*
 * Request-signing state of a POA client: the signing key and a nullable Boolean enabled flag.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * POA 客户端的请求签名：密钥与是否启用
 */
@Getter
@Setter
public class ClientReqSignCheck implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;

	private Boolean enabled;

}
