/*
 * One published API of POA, with its summary, description, HTTP method, path and scope. key()
 * reduces it to the service, API version and operationId triple held in the nested Key. Key's
 * Lombok equals and hashCode compare all three fields, so keys work as set members and map keys.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity;

import java.io.Serializable;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * 平台开放接口（POA）的一个接口：服务、API版本、operationId，及其摘要与 scope
 */
@Getter
@Setter
public class PoaApi implements Serializable {

	private static final long serialVersionUID = 6245386711538472410L;

	private String serviceId;

	private String apiVersion;

	private String operationId;

	private String summary;

	private String description;

	private String method;

	private String path;

	private String scope;

	/**
	 * Builds a fresh Key on each call; two APIs with equal triples give equal keys.
	 */
	public Key key() {
		return new Key(this.serviceId, this.apiVersion, this.operationId);
	}

	/**
	 * 接口标识：服务、API版本与 operationId
	 */
	@Getter
	@Setter
	@NoArgsConstructor
	@AllArgsConstructor
	@EqualsAndHashCode
	@ToString
	public static class Key implements Serializable {

		private static final long serialVersionUID = -3592380212934409071L;

		private String serviceId;

		private String apiVersion;

		private String operationId;
	}
}
