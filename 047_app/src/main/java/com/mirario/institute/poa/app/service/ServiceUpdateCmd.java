package com.mirario.institute.poa.app.service;

import lombok.Data;

/**
 * New name, description and origin of a service.
 */
@Data
public class ServiceUpdateCmd {
	private String name;
	private String description;
	private String origin;
}
