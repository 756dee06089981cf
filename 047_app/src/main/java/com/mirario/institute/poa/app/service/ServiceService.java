/*
 * Application-level service operations: paged listing, id format check, create, lookup, update and
 * deletion by id, mostly reporting success as a boolean.
 */
package com.mirario.institute.poa.app.service;

import com.mirario.institute.poa.domain.Page;
import com.mirario.institute.poa.domain.PageQuery;
import com.mirario.institute.poa.domain.service.Service;

public interface ServiceService {

  Page<Service> query(PageQuery query);

  boolean validateServiceId(ServiceCreateCmd createCmd);

  boolean create(ServiceCreateCmd createCmd);

  Service getById(String serviceId);

  boolean update(String serviceId, ServiceUpdateCmd updateCmd);

  boolean deleteById(String serviceId);

}
