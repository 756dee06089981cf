/*
 * Request body for updating an application. It is like the create request but also carries the
 * application's own id, which is hidden from the Swagger model. buildEntity makes an Application
 * whose business domain and system hold only the given ids.
 */
package com.mirario.institute.user.authorization.service.sa.application.vo.request;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.request.IApiUpdateRequest;
import com.mirario.institute.user.authorization.service.sa.application.entity.Application;
import com.mirario.institute.user.authorization.service.sa.application.entity.BusinessDomain;

import io.swagger.annotations.ApiModelProperty;

public class ApplicationUpdateRequest extends Application implements IApiUpdateRequest {

	private static final long serialVersionUID = 1L;

  /**
   * Hidden so that the API documentation leaves the id out of the request model.
   */
  @ApiModelProperty(hidden = true)
	private String id;

  private String businessDomainId;
  private String systemId;

	/**
	 * After the copy, the business domain and the system are set as new objects that carry only
	 * their id, even when that id is null.
	 */
	public Application buildEntity() {
		Application entity = new Application();
		entity = (Application) DomainUtils.copy(this, entity);
		BusinessDomain businessDomain = new BusinessDomain();
		businessDomain.setId(businessDomainId);
		entity.setBusinessDomain(businessDomain);
		com.mirario.institute.user.authorization.service.sa.application.entity.System system = new com.mirario.institute.user.authorization.service.sa.application.entity.System();
    system.setId(this.systemId);
    entity.setSystem(system);
    return entity;
	}

	/**
	 * Both id accessors are overridden to read and write this class's own field.
	 */
	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

  /**
   * The field stands beside Application's read-only businessDomainId, which has no setter.
   */
  public String getBusinessDomainId() {
    return businessDomainId;
  }

  public void setBusinessDomainId(String businessDomainId) {
    this.businessDomainId = businessDomainId;
  }

  public String getSystemId() {
    return systemId;
  }

  public void setSystemId(String systemId) {
    this.systemId = systemId;
  }

}
