package com.mirario.institute.poa.app.service;

import lombok.Data;

/**
 * Registers a service; the id must be lower camel case.
 */
@Data
public class ServiceCreateCmd {
	private String id;
	private String name;
	private String description;
	private String origin;
}
