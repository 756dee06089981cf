/*
 * JSON body for adding scopes to a POA client; holding them in a Set drops duplicates before the
 * request is sent. The all-args constructor lets callers wrap a set in one step.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto;

import java.io.Serializable;
import java.util.Set;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 为 POA 客户端添加的 scope
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class ClientAddScopesCmdPartial implements Serializable {

	private static final long serialVersionUID = 4925711092480513212L;

	private Set<String> scopes;
}
