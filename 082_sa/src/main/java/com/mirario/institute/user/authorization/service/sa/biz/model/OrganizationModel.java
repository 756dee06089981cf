/*
 * Builds a flat, serializable organization record from either a remote organization object or a
 * loosely typed map, and exposes each field through plain getters and setters. The object path
 * copies values as they are and flattens the nested parent into three parent fields. The map path
 * converts text, flags and numbers itself and sets only the fields whose keys are present, leaving
 * the rest null.
 */
package com.mirario.institute.user.authorization.service.sa.biz.model;

import com.mirario.institute.user.authorization.service.sa.biz.remote.user.entity.BizRemoteOrganization;

import java.io.Serializable;
import java.util.Map;

public class OrganizationModel implements Serializable {
	private static final long serialVersionUID = -9161517123227692971L;

	/**
	 * Copies fields one to one, so null values stay null. A null organization throws
	 * NullPointerException.
	 */
	public static OrganizationModel convertFromOrganization(BizRemoteOrganization organization) {
		OrganizationModel organizationModel = new OrganizationModel();
		organizationModel.setId(organization.getId());
		organizationModel.setCode(organization.getCode());
		organizationModel.setName(organization.getName());
		organizationModel.setIsRootOrganization(organization.getIsRootOrganization());
		organizationModel.setRootOrganizationId(organization.getRootOrganizationId());
		// Parent id, code and name come from the nested parent object and stay null when there is
		// none.
		if (organization.getParentOrganization() != null) {
			organizationModel.setParentId(organization.getParentOrganization().getId());
			organizationModel.setParentCode(organization.getParentOrganization().getCode());
			organizationModel.setParentName(organization.getParentOrganization().getName());
		}
		organizationModel.setEnable(organization.getEnable());
		organizationModel.setSort(organization.getSort());
		organizationModel.setDescription(organization.getDescription());
		return organizationModel;
	}

	/**
	 * Each field is set only when its key exists. A key that is present but mapped to null becomes
	 * the text "null" through String.valueOf.
	 */
	public static OrganizationModel convertFromMap(Map map) {
		OrganizationModel organizationModel = new OrganizationModel();
		if (map.containsKey("id")) {
			organizationModel.setId(String.valueOf(map.get("id")));
		}
		if (map.containsKey("code")) {
			organizationModel.setCode(String.valueOf(map.get("code")));
		}
		if (map.containsKey("name")) {
			organizationModel.setName(String.valueOf(map.get("name")));
		}
		if (map.containsKey("isRootOrganization")) {
			// A flag is true only when the value prints as "1". The number 1 or the text "1" give
			// true, while "true", a Boolean true or 0 give false.
			organizationModel.setIsRootOrganization("1".equals(String.valueOf(map.get("isRootOrganization"))));
		}
		if (map.containsKey("rootOrganizationId")) {
			organizationModel.setRootOrganizationId(String.valueOf(map.get("rootOrganizationId")));
		}
		if (map.containsKey("parentId")) {
			organizationModel.setParentId(String.valueOf(map.get("parentId")));
		}
		if (map.containsKey("parentCode")) {
			organizationModel.setParentCode(String.valueOf(map.get("parentCode")));
		}
		if (map.containsKey("parentName")) {
			organizationModel.setParentName(String.valueOf(map.get("parentName")));
		}
		if (map.containsKey("enable")) {
			organizationModel.setEnable("1".equals(String.valueOf(map.get("enable"))));
		}
		if (map.containsKey("sort")) {
			// Sort passes through text and then Long.valueOf, so 7 or "7" become 7L. A value of
			// "7.5" or a null value, which prints as "null", throws NumberFormatException.
			organizationModel.setSort(Long.valueOf(String.valueOf(map.get("sort"))));
		}
		if (map.containsKey("description")) {
			organizationModel.setDescription(String.valueOf(map.get("description")));
		}
		return organizationModel;
	}

	/**
	 * Wrapper types such as Boolean and Long let a field stay null when its source key is missing,
	 * and the map converter relies on this.
	 */
	private String id;

	private String code;

	private String name;

	private Boolean isRootOrganization;

	private String rootOrganizationId;

	private String parentId;

	private String parentCode;

	private String parentName;

	private Boolean enable;

	private Long sort;

	private String description;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Boolean getIsRootOrganization() {
		return isRootOrganization;
	}

	public void setIsRootOrganization(Boolean isRootOrganization) {
		this.isRootOrganization = isRootOrganization;
	}

	public String getRootOrganizationId() {
		return rootOrganizationId;
	}

	public void setRootOrganizationId(String rootOrganizationId) {
		this.rootOrganizationId = rootOrganizationId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public Boolean getEnable() {
		return enable;
	}

	public void setEnable(Boolean enable) {
		this.enable = enable;
	}

	public Long getSort() {
		return sort;
	}

	public void setSort(Long sort) {
		this.sort = sort;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
