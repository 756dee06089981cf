/*
 * Keeps an in-memory index of organizations fetched from the user data service and answers
 * ancestry questions from it. refreshMap pulls the full list through list(), rebuilds both lookup
 * maps and swaps them in. getParentOrganizationIds reads only the code map, so it returns an empty
 * list until the first successful refresh.
 */
package com.mirario.institute.developer.center.bff.remote.user.sa.orginazation.service;

import com.alibaba.fastjson.JSONArray;
import com.mirario.institute.developer.center.bff.remote.user.sa.orginazation.domain.entity.Organization;
import com.mirario.institute.developer.center.bff.remote.user.sa.orginazation.feign.OrganizationRemoteClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OrganizationRemoteService {

    private static final Logger log = LoggerFactory.getLogger(OrganizationRemoteService.class);

    /**
     * Shared by every instance. Each refresh replaces the whole map reference rather than editing
     * entries, so a reader sees either the old map or the new one.
     */
    public static volatile Map<String, Organization> mapCodeOrganization = new ConcurrentHashMap<>();

    public static volatile Map<String, String> mapIdName = new ConcurrentHashMap<>();

    @Autowired
    private OrganizationRemoteClient organizationRemoteClient;


    public void refreshMap(){
        Map<String, Organization> mapCodeOrganization = new HashMap<>();
        Map<String, String> idNameMap = new HashMap<>();

        List<Organization> list = list();
        // A null list, as from the fallback, leaves both maps as they were.
        if (list != null) {
            for (Organization org : list) {
                // If two organizations share a code or an id, the one later in the list wins.
                mapCodeOrganization.put(org.getCode(), org);
                idNameMap.put(org.getId(), org.getName());
            }
            // The local map shadows the static field of the same name, so this. is what reaches
            // the static one. ConcurrentHashMap rejects null keys and values.
            this.mapCodeOrganization = new ConcurrentHashMap<>(mapCodeOrganization);
            this.mapIdName = new ConcurrentHashMap<>(idNameMap);
        }

    }

    public List<Organization> list() {
        // "0" is the root id, so the reply is the whole organization list.
        JSONArray jsonArray = organizationRemoteClient.list("0");
        if(jsonArray == null){
            return null;
        }
        return jsonArray.toJavaList(Organization.class);
    }

    public List<String> getParentOrganizationIds(String organizationCode) {

        log.debug("getParentOrganizationIds organizationCode is {}", organizationCode);

        List<String> organizationIds = new ArrayList<>();

        // An unknown code yields an empty list.
        Organization organization = mapCodeOrganization.get(organizationCode);
        while (organization != null) {

            // Inserting at the front puts the root first. For root A (id 1), B under A (id 2) and
            // C under B (id 3), code C gives [3], then [2, 3], then [1, 2, 3].
            organizationIds.add(0, organization.getId());

            String parentCode = organization.getParentCode();
            log.debug("parentCode is {}", parentCode);
            if (parentCode == null) {
                break;
            }

            // A parent code that is missing from the map ends the walk and keeps the ids gathered
            // so far.
            organization = mapCodeOrganization.get(parentCode);

        }

        return organizationIds;
    }

}
