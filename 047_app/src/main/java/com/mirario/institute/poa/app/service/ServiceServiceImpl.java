/*
 * Implements those operations by copying command fields onto a fresh Service and handing it to
 * ServiceRepository. Only deletion also uses ApiVersionService, removing a service's API versions
 * before the service itself. The methods share no state beyond the two collaborators passed to the
 * constructor.
 */
package com.mirario.institute.poa.app.service;

import org.apache.servicecomb.toolkit.oasv.util.StringCaseUtils;
import com.mirario.institute.poa.app.apiversion.ApiVersionService;
import com.mirario.institute.poa.domain.Page;
import com.mirario.institute.poa.domain.PageQuery;
import com.mirario.institute.poa.domain.apiversion.ApiVersion;
import com.mirario.institute.poa.domain.service.Service;
import com.mirario.institute.poa.domain.service.ServiceRepository;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

public class ServiceServiceImpl implements ServiceService  {
  
  private ServiceRepository serviceRepository;
  private ApiVersionService apiVersionService;
  
  public ServiceServiceImpl(ServiceRepository serviceRepository, ApiVersionService apiVersionService) {
    this.serviceRepository = serviceRepository;
    this.apiVersionService = apiVersionService;
  }
  
  @Override
  public Page<Service> query(PageQuery pageQuery) {
    // The total comes from count() with no query argument, while the list comes from
    // page(pageQuery); Page combines both with the query.
    int totalCount = serviceRepository.count();
    List<Service> serviceList = serviceRepository.page(pageQuery);
    return new Page<>(totalCount, pageQuery, serviceList);
  }
  
  @Override
  public boolean validateServiceId(ServiceCreateCmd createCmd) {
    String id = createCmd.getId();
    // Judges only the id, by StringCaseUtils' lowerCamelCase test. create does not call this check
    // itself.
    return StringCaseUtils.isLowerCamelCase(id);
  }

  @Override
  public boolean create(ServiceCreateCmd createCmd) {
    
    Service service = new Service();
    service.setId(createCmd.getId());
    service.setName(createCmd.getName());
    service.setDescription(createCmd.getDescription());
    service.setOrigin(createCmd.getOrigin());
    return serviceRepository.save(service);
  }

  @Override
  public Service getById(String serviceId) {
    return serviceRepository.getById(serviceId);
  }

  @Override
  public boolean update(String serviceId, ServiceUpdateCmd updateCmd) {
    
    // A new Service is built rather than the stored one loaded, so every field sent to the
    // repository comes from the command, with the id taken from serviceId.
    Service service = new Service();
    service.setId(serviceId);
    service.setName(updateCmd.getName());
    service.setOrigin(updateCmd.getOrigin());
    service.setDescription(updateCmd.getDescription());
    return serviceRepository.update(service);
  }

  @Override
  @Transactional
  public boolean deleteById(String serviceId) {

    // Each API version of the service is deleted by its key before the service row. With
    // @Transactional, these deletes and the final one share one transaction when the call passes
    // through Spring's transactional proxy.
    List<ApiVersion> apiVersions = apiVersionService.listByServiceId(serviceId);
    apiVersions.stream().map(ApiVersion::key).forEach(key -> apiVersionService.deleteByKey(key));
    return serviceRepository.deleteById(serviceId);
  }

}
