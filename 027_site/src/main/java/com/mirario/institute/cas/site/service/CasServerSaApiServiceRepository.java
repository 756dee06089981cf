/*
 * Serves services from a remote source, using a static map keyed by registered service id as a
 * cache. load pulls the full list, copies each model into a Service by matching bean properties
 * and records it in the map; when the remote list is null it falls back to whatever the map
 * already holds. loadByRegisteredServiceId answers from the map first and asks the remote source
 * only on a miss, without storing that result.
 */
package com.mirario.institute.cas.site.service;

import com.mirario.institute.cas.site.service.remote.CasServerSaApiServiceRemote;
import com.mirario.institute.cas.site.service.remote.ServiceModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class CasServerSaApiServiceRepository implements ServiceRepository {

	private static final Logger log = LoggerFactory.getLogger(CasServerSaApiServiceRepository.class);
	
	/**
	 * Static, so every instance shares it; entries are added or overwritten but never removed, so
	 * a service dropped remotely is still answered by id.
	 */
	private static volatile Map<Long, Service> serviceMap = new ConcurrentHashMap<Long, Service>();
	
	@Autowired
	private CasServerSaApiServiceRemote casServerSaApiServiceRemote;
	
	@Override
	public Service loadByRegisteredServiceId(long registeredServiceId) {
		
		if (serviceMap.containsKey(registeredServiceId)) {
			return serviceMap.get(registeredServiceId);
		}
		
		ServiceModel remoteService = casServerSaApiServiceRemote.getByRegisteredServiceId(registeredServiceId);
		if(remoteService==null) return null;
		
		Service service = new Service();
		BeanUtils.copyProperties(remoteService, service);
		
        return service;
	}

	@Override
	public List<Service> load() {
		List<Service> services = new ArrayList<Service>();
		
		List<ServiceModel> remoteServices = casServerSaApiServiceRemote.listAll();
		
		if(remoteServices!=null){
			for(ServiceModel remoteService : remoteServices){
				Service service = new Service();
				BeanUtils.copyProperties(remoteService, service);
				serviceMap.put(service.getRegisteredServiceId(), service);
				services.add(service);
			}

		} else{
			if(!serviceMap.isEmpty()){
				services.addAll(serviceMap.values());
			}
		}
		
		return services;
	}

}
