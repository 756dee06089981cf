/*
 * Create request for an application: extends Application and implements IApiCreateRequest, adding
 * string ids for a business domain and a system. The BusinessDomain and System objects sit in this
 * class's own fields, hidden from the Swagger model, and their accessors override the supertype's,
 * so reads and writes through those methods use these fields.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.application;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiCreateRequest;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.application.Application;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.application.BusinessDomain;

import io.swagger.annotations.ApiModelProperty;

public class ApplicationCreateRequest extends Application implements IApiCreateRequest {

	private static final long serialVersionUID = -5898281248722159571L;
	
    /**
     * Kept apart from the hidden businessDomain object; nothing here links the two, so setting the
     * id does not fill in the object, nor the other way round.
     */
    private String businessDomainId;

	public String getBusinessDomainId() {
		return businessDomainId;
	}
	public void setBusinessDomainId(String businessDomainId) {
		this.businessDomainId = businessDomainId;
	}
	
	/**
	 * Like businessDomainId, independent of the system field below; each must be set on its own.
	 */
	private String systemId;

	public String getSystemId() {
		return systemId;
	}
	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}
	
	@ApiModelProperty(hidden = true)
    private BusinessDomain businessDomain;

	@Override
	public BusinessDomain getBusinessDomain() {
		return businessDomain;
	}
	@Override
	public void setBusinessDomain(BusinessDomain businessDomain) {
		this.businessDomain = businessDomain;
	}
	
	/**
	 * Written with its full name because an unqualified System here, with no import, would mean
	 * java.lang.System.
	 */
	@ApiModelProperty(hidden = true)
    private com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.application.System system;

	@Override
	public com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.application.System getSystem() {
		return system;
	}
	@Override
	public void setSystem(com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.application.System system) {
		this.system = system;
	}
	
}
