/*
 * Keeps an in-memory cache of access policies pulled from a remote source and hands it out keyed
 * by id. load is marked to run after injection and then on a fixed delay (defaults 1000 ms
 * initial, 60000 ms between runs, set by properties), copying each remote model into an
 * AccessPolicy. A new map is built first and then swapped in whole, so a reader sees either the
 * old set or the new one, never a half-filled map.
 */
package com.mirario.institute.cas.site.service;

import com.mirario.institute.cas.site.service.remote.AccessPolicyModel;
import com.mirario.institute.cas.site.service.remote.CasServerSaApiAccessPolicyRemote;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;

public class CasServerSaApiAccessPolicyManager implements AccessPolicyManager {

	private static final Logger log = LoggerFactory.getLogger(CasServerSaApiAccessPolicyManager.class);

    @Autowired
    private CasServerSaApiAccessPolicyRemote casServerSaApiAccessPolicyRemote;

	/**
	 * Starts empty, so getAccessPolicies returns an empty map until the first load that gets a
	 * non-null list.
	 */
	private Map<String, AccessPolicy> accessPolicies = new ConcurrentHashMap<String, AccessPolicy>();

	@Override
	public Map<String, AccessPolicy> getAccessPolicies() {
		// Returns the map instance itself; a later load replaces the field, so a caller holding
		// this reference keeps the older snapshot.
		return this.accessPolicies;
	}

	@Scheduled(initialDelayString = "${cas-server-sa-api.accessPolicy.schedule.startDelay:1000}"
		, fixedDelayString = "${cas-server-sa-api.accessPolicy.schedule.repeatInterval:60000}"
	)
	@PostConstruct
	public void load(){
		log.debug("Loading accessPolicies from [{}]", casServerSaApiAccessPolicyRemote);

		List<AccessPolicyModel> remoteAccessPolicies = casServerSaApiAccessPolicyRemote.listAll();

		// FIXME 如果返回为null，是直接抛错，取消所有service，还是取已经缓存的记录？
		Map<String /* accessPolicyId */, AccessPolicy> accessPolicies = new HashMap<String, AccessPolicy>();
		// A null list leaves the current cache untouched, while an empty list replaces it with an
		// empty map.
		if(remoteAccessPolicies!=null){
			for(AccessPolicyModel remoteAccessPolicy : remoteAccessPolicies){

				String accessPolicyId = remoteAccessPolicy.getId();

				AccessPolicy accessPolicy = new AccessPolicy();
				accessPolicy.setId(accessPolicyId);
				accessPolicy.setName(remoteAccessPolicy.getName());
				accessPolicy.setDescription(remoteAccessPolicy.getDescription());
				accessPolicy.setType(remoteAccessPolicy.getType());
				accessPolicy.setAccessUser(remoteAccessPolicy.getAccessUser());
				accessPolicy.setAccessTime(remoteAccessPolicy.getAccessTime());
				accessPolicy.setAccessIp(remoteAccessPolicy.getAccessIp());
				// With duplicate ids the later entry wins; a null id is accepted by this HashMap
				// but makes the ConcurrentHashMap copy below throw, leaving the old cache in
				// place.
				accessPolicies.put(accessPolicyId, accessPolicy);
			}

			// replace with a new instance
			this.accessPolicies = new ConcurrentHashMap<String, AccessPolicy>(accessPolicies);
		}
		
		// Logs the size of whatever map is now in the field, which is the previous count when the
		// remote list was null.
		log.info("Loaded [{}] accessPolicy(ies) from [{}].", this.accessPolicies.size(), casServerSaApiAccessPolicyRemote);
	}
}
