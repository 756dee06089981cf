/*
 * Update request for an application: extends Application and implements IApiUpdateRequest. It adds
 * its own id field behind the overridden getId and setId, plus string ids for a business domain
 * and a system. The BusinessDomain and System objects are kept in fields of this class, hidden
 * from the Swagger model, and reached through overridden accessors.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.application;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiUpdateRequest;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.application.Application;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.application.BusinessDomain;

import io.swagger.annotations.ApiModelProperty;

public class ApplicationUpdateRequest extends Application implements IApiUpdateRequest {

	private static final long serialVersionUID = -838052185063664508L;
	
    /**
     * Backs the overridden getId and setId, so an id written through them is stored in this field
     * and read back from it.
     */
    private String id;

	@Override
	public String getId() {
		return id;
	}
	@Override
	public void setId(String id) {
		this.id = id;
	}
	
    /**
     * Not tied to the businessDomain object below; setting this id leaves that object unchanged.
     */
    private String businessDomainId;

	public String getBusinessDomainId() {
		return businessDomainId;
	}
	public void setBusinessDomainId(String businessDomainId) {
		this.businessDomainId = businessDomainId;
	}
	
	/**
	 * Separate from the system field; each has to be set on its own.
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
	 * Named in full because, with no import, a plain System in this class would mean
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
