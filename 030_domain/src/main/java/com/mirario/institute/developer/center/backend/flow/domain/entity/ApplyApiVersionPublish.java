/*
 * JPA entity for TB_APPLY_API_VERSION_PUBLISH. It holds a service id, an API version, an edit
 * version, a description and the OAS document text. Base identity and audit fields are inherited
 * from ABaseEntity.
 */
package com.mirario.institute.developer.center.backend.flow.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TB_APPLY_API_VERSION_PUBLISH")
public class ApplyApiVersionPublish extends ABaseEntity {

	private static final long serialVersionUID = 993234536239672273L;
	
	@Column(name = "SERVICE_ID")
    private String serviceId;
	
	/**
	 * Versions are strings. Comparing or ordering them, such as "1.10" against "1.9", is not
	 * handled here and falls to callers.
	 */
	@Column(name = "API_VERSION")
    private String apiVersion;
	
	@Column(name = "EDIT_VERSION")
    private String editVersion;
	
	@Column(name = "DESCRIPTION")
    private String description;
	
	/**
	 * The whole OAS document is kept as raw text. This entity neither parses nor validates it.
	 */
	@Column(name = "OAS_SPEC")
    private String oasSpec;

	/**
	 * 服务id
	 *
	 * @return
	 */
	public String getServiceId() {
		return serviceId;
	}


	public void setServiceId(final String serviceId) {
		this.serviceId = serviceId;
	}
	
	/**
	 * api版本号
	 * @return
	 */
	public String getApiVersion() {
		return apiVersion;
	}

	public void setApiVersion(final String apiVersion) {
		this.apiVersion = apiVersion;
	}

	/**
	 * 当前的的版本
	 * @return
	 */
	public String getEditVersion() {
		return editVersion;
	}

	public void setEditVersion(final String editVersion) {
		this.editVersion = editVersion;
	}

	/**
	 * 描述
	 *
	 * @return
	 */
	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	/**
	 * Api的OAS Spec
	 *
	 * @return
	 */
	public String getOasSpec() {
		return oasSpec;
	}

	public void setOasSpec(final String oasSpec) {
		this.oasSpec = oasSpec;
	}
	
	
}
