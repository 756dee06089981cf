/*
 * Declares two lookups for Service records: one by numeric registered service id, and one that
 * returns them all.
 */
package com.mirario.institute.cas.site.service;

import java.util.List;

public interface ServiceRepository {

	public Service loadByRegisteredServiceId(long registeredServiceId);

	public List<Service> load();

}
