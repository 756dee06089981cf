/*
 * Client record read from poa-sa: id, display name, allowed IP list and granted scopes, all held
 * as plain strings.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto;

import java.util.List;
import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * POA 客户端：名称、IP 白名单与 scope
 */
@Getter
@Setter
public class ClientDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String clientId;

	private String clientName;

	private List<String> ipWhiteList;

	private List<String> scopes;

}
