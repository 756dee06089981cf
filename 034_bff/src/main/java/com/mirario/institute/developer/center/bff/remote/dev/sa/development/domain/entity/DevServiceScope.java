/*
 * One scope of a service, with a name and description, tied to a category, a service and an API
 * version, plus an integer publish stage.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity;


import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import lombok.Getter;
import lombok.Setter;

/**
 * 服务的一个 scope
 */
@Getter
@Setter
public class DevServiceScope extends ABaseEntity {

	private static final long serialVersionUID = 1L;

	private String categoryId;



	private String serviceId;

	private String apiVersion;

	private String name;

	private String description;

	private Integer publishStage;

}
