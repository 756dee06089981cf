package com.mirario.institute.authx.service.bff.uniauth.config.dto;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * One key/value setting of the uniauth server.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class Config implements Serializable {

	private static final long serialVersionUID = -2127309532478116442L;

	private String key;

	private String value;

	/**
	 * The body that saves several settings at once.
	 */
	@Getter
	@Setter
	@Builder
	@NoArgsConstructor
	@AllArgsConstructor
	public static class ConfigsRequest implements Serializable {

		private static final long serialVersionUID = 6349112036627150329L;

		private List<Config> kvs;
	}
}
