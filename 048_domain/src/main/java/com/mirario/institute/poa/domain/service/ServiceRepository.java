/*
 * Contract for storing, loading, updating, deleting, counting and paging Service records by their
 * string ID.
 */
package com.mirario.institute.poa.domain.service;

import com.mirario.institute.poa.domain.PageQuery;

import java.util.List;

public interface ServiceRepository {

	Service getById(String id);

	boolean save(Service service);

	boolean update(Service service);

	boolean deleteById(String id);

    int count();

    List<Service> page(PageQuery pageQuery);
}
