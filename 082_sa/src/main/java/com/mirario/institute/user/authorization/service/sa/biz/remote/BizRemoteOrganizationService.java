/*
 * Keeps an in-memory copy of the whole organization tree, loaded from the remote user data
 * service, and answers ancestor, child and descendant lookups from it without further remote
 * calls. The four static maps start empty, so refreshMap must run before any lookup returns data.
 * It builds fresh maps and then swaps each shared reference in turn. Ancestor walks follow parent
 * codes through the code map, while child and descendant lookups follow parent ids through the
 * parent-to-children map.
 */
package com.mirario.institute.user.authorization.service.sa.biz.remote;

import com.alibaba.fastjson.JSONArray;
import com.mirario.institute.user.authorization.service.sa.biz.remote.user.entity.BizRemoteOrganization;
import com.mirario.institute.user.authorization.service.sa.biz.remote.user.feign.BizUserDataServiceOrganizationFeignClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BizRemoteOrganizationService {

	private static final Logger log = LoggerFactory.getLogger(BizRemoteOrganizationService.class);

	/**
	 * These maps are static and volatile, so every instance and thread reads the latest swapped
	 * map. This class replaces them whole rather than editing them in place.
	 */
	public static volatile Map<String, BizRemoteOrganization> mapIdOrganization = new ConcurrentHashMap<String, BizRemoteOrganization>();
	public static volatile Map<String, BizRemoteOrganization> mapCodeOrganization = new ConcurrentHashMap<String, BizRemoteOrganization>();
	public static volatile Map<String, List<BizRemoteOrganization>> mapParentSubOrgs = new ConcurrentHashMap<String, List<BizRemoteOrganization>>();
	public static volatile Map<String, String> mapIdName = new ConcurrentHashMap<String, String>();
	
	@Autowired
	private BizUserDataServiceOrganizationFeignClient organizationRemoteClient;

	public void refreshMap() {
		// These locals share names with the static fields, which is why the swap below uses this.
		// to reach the fields.
		Map<String, BizRemoteOrganization> mapIdOrganization = new HashMap<String, BizRemoteOrganization>();
		Map<String, BizRemoteOrganization> mapCodeOrganization = new HashMap<String, BizRemoteOrganization>();
		Map<String, List<BizRemoteOrganization>> mapParentSubOrgs = new HashMap<String, List<BizRemoteOrganization>>();
		Map<String, String> idNameMap = new HashMap<String, String>();
		List<BizRemoteOrganization> list = list();
		if (list != null) {
			BizRemoteOrganization org;
			for (Iterator<BizRemoteOrganization> iterator = list.iterator(); iterator.hasNext();) {
				org = iterator.next();
				// When ids or codes repeat, the last organization in list order wins, because put
				// overwrites.
				mapIdOrganization.put(org.getId(), org);
				mapCodeOrganization.put(org.getCode(), org);
				idNameMap.put(org.getId() , org.getName());
				
				// Organizations without a parent id are indexed by id and code but never appear as
				// anyone's child.
				if (org.getParentId() == null) {
					continue;
				}
				
				if (!mapParentSubOrgs.containsKey(org.getParentId())) {
					mapParentSubOrgs.put(org.getParentId(), new ArrayList<BizRemoteOrganization>());
				}
				mapParentSubOrgs.get(org.getParentId()).add(org);
			}
			
			// The four assignments run one after another, so a concurrent reader can briefly see a
			// new map next to an old one. When the remote list is null, all old maps are kept.
			this.mapIdOrganization = new ConcurrentHashMap<String, BizRemoteOrganization>(mapIdOrganization);
			this.mapCodeOrganization = new ConcurrentHashMap<String, BizRemoteOrganization>(mapCodeOrganization);
			this.mapParentSubOrgs = new ConcurrentHashMap<String, List<BizRemoteOrganization>>(mapParentSubOrgs);
			this.mapIdName = new ConcurrentHashMap<String, String>(idNameMap);
		}
	}
	
	/**
	 * Returns null only when the client reply is null. An empty array gives an empty list, which
	 * refreshMap then publishes as empty maps.
	 */
	private List<BizRemoteOrganization> list() {
		JSONArray jsonArray = organizationRemoteClient.list("0");
		if (jsonArray == null) {
			return null;
		}

		return jsonArray.toJavaList(BizRemoteOrganization.class);
	}

	public List<String> getParentOrganizationIds(String organizationCode) {
		log.debug("getParentOrganizationIds organizationCode is {}", organizationCode);
		List<String> organizationIds = new ArrayList<String>();

		BizRemoteOrganization org = this.mapCodeOrganization.get(organizationCode);
		String parentCode;
		while (org != null) {
			// Inserting at index 0 puts the root first. For A → B → C, the code of C yields [id of
			// A, id of B, id of C]. An unknown code yields an empty list, and the walk also stops
			// when a parent code is missing from the map.
			organizationIds.add(0, org.getId());
			parentCode = org.getParentCode();
			log.debug("parentCode is {}", parentCode);
			if (parentCode == null) {
				break;
			}
			org = this.mapCodeOrganization.get(parentCode);
		}
		return organizationIds;
	}

	public Set<String> getDirectSubOrganizationIds(String parentOrganizationId) {
		Set<String> organizationIds = new LinkedHashSet<String>();

		// Children come back in the order the remote list returned them. An unknown or childless
		// id gives an empty set.
		List<BizRemoteOrganization> orgs = this.mapParentSubOrgs.get(parentOrganizationId);
		if (orgs != null) {
			for (Iterator<BizRemoteOrganization> iterator = orgs.iterator(); iterator.hasNext();) {
				BizRemoteOrganization org = iterator.next();
				organizationIds.add(org.getId());
			}
		}
		
		return organizationIds;
	}

	public Set<String> getAllSubOrganizationIds(String parentOrganizationId) {
		Set<String> organizationIds = new LinkedHashSet<String>();

		// Depth-first: each child is added before its own descendants. For R with children X and
		// Y, where X has child Z, the result is [X, Z, Y], and R itself is not included.
		if (this.mapParentSubOrgs.containsKey(parentOrganizationId)) {
			List<BizRemoteOrganization> orgs = this.mapParentSubOrgs.get(parentOrganizationId);
			for (Iterator<BizRemoteOrganization> iterator = orgs.iterator(); iterator.hasNext();) {
				BizRemoteOrganization org = iterator.next();
				organizationIds.add(org.getId());

				Set<String> subOrganizationIds = this.getAllSubOrganizationIds(org.getId());
				if ((subOrganizationIds != null) && (subOrganizationIds.size() > 0)) {
					organizationIds.addAll(subOrganizationIds);
				}
			}
		}
		
		return organizationIds;
	}

	public List<BizRemoteOrganization> listByManOrganizationIds(List<String> manOrganizationIds) {
		List<BizRemoteOrganization> manOrgs = new ArrayList<BizRemoteOrganization>();
		
		// Keeps the input order, skips ids that are not in the cache, and repeats an organization
		// when its id repeats.
		for (Iterator<String> iterator = manOrganizationIds.iterator(); iterator.hasNext();) {
			String manOrganizationId = iterator.next();
			if (this.mapIdOrganization.containsKey(manOrganizationId)) {
				manOrgs.add(this.mapIdOrganization.get(manOrganizationId));
			}
		}
		return manOrgs;
	}
}
