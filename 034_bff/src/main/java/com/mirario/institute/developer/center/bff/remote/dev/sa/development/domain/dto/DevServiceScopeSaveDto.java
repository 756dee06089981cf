/*
 * Serializable bean, with Lombok accessors, for one scope sent when saving an API version; convert
 * builds it from a scope DTO.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.dto;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * 保存API版本时的一个 scope
 */
@Getter
@Setter
public class DevServiceScopeSaveDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String description;

	private String categoryId;

	/**
	 * Copies only the name, description and category id into a new instance; a null argument
	 * throws NullPointerException.
	 */
	public static DevServiceScopeSaveDto convert(DevServiceScopeDto scopeDto) {
		DevServiceScopeSaveDto dto = new DevServiceScopeSaveDto();
		dto.setName(scopeDto.getName());
		dto.setDescription(scopeDto.getDescription());
		dto.setCategoryId(scopeDto.getCategoryId());
		return dto;
	}

}
