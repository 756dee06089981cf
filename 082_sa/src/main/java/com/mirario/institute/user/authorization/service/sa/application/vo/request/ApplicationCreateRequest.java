/*
 * Request body for creating an application. It carries the Application fields plus the business
 * domain and the system as bare ids. buildEntity turns these into an Application whose two
 * relations hold only those ids.
 */
package com.mirario.institute.user.authorization.service.sa.application.vo.request;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.request.IApiCreateRequest;
import com.mirario.institute.user.authorization.service.sa.application.entity.Application;
import com.mirario.institute.user.authorization.service.sa.application.entity.BusinessDomain;

public class ApplicationCreateRequest extends Application implements IApiCreateRequest {
  private static final long serialVersionUID = 1L;
  /**
   * This class keeps its own field and setter, because Application's businessDomainId has only a
   * getter and maps a read-only column.
   */
  private String businessDomainId;
  private String systemId;

  public Application buildEntity() {
    Application entity = new Application();
    // The relations are set afterwards as new objects that carry only the given id; each is built
    // even when its id is null.
    entity = (Application) DomainUtils.copy(this, entity);
    BusinessDomain businessDomain = new BusinessDomain();
    businessDomain.setId(this.businessDomainId);
    entity.setBusinessDomain(businessDomain);
    // The name is written in full because the plain name System would resolve to java.lang.System
    // here.
    com.mirario.institute.user.authorization.service.sa.application.entity.System system = new com.mirario.institute.user.authorization.service.sa.application.entity.System();
    system.setId(this.systemId);
    entity.setSystem(system);
    return entity;
  }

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
