/*
 * System entity with Lombok accessors. It holds its business domains twice: as a list of ids and
 * as a list of DevBusinessDomain objects.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity;

import java.util.List;
import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import lombok.Getter;
import lombok.Setter;

/**
 * 系统及其所属业务域
 */
@Getter
@Setter
public class DevSystem extends ABaseEntity {

	private static final long serialVersionUID = 1L;

	private String name;

	private String description;

	private List<String> businessDomainIdList;

	private Boolean enabled;

	private List<DevBusinessDomain> businessDomainList;

}
