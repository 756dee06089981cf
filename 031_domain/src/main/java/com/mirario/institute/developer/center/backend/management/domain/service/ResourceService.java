/*
 * Spring service for Resource entities that supplies its repository to ABaseService and pairs each
 * matching resource with the roles linked to it. selectResourceRoleSet runs one filtered resource
 * query, then one role query per resource, and keeps the resource query's order.
 */
package com.mirario.institute.developer.center.backend.management.domain.service;

import com.mirario.institute.developer.center.backend.common.service.ABaseService;
import com.mirario.institute.developer.center.backend.management.domain.entity.Resource;
import com.mirario.institute.developer.center.backend.management.domain.entity.Role;
import com.mirario.institute.developer.center.backend.management.domain.model.ResourceRoleSet;
import com.mirario.institute.developer.center.backend.management.domain.repository.ResourceRepository;
import com.mirario.institute.developer.center.backend.management.domain.repository.RoleRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 资源服务
 */
@Service
public class ResourceService extends ABaseService<Resource, ResourceRepository> {

    @Autowired
    private ResourceRepository resourceRepository;
    @Autowired
    private RoleRepository roleRepository;

    @Override
    public ResourceRepository getRepo() {
        return this.resourceRepository;
    }

    /**
     * 符合条件的资源，各带经权限授予它的角色
     */
    public List<ResourceRoleSet> selectResourceRoleSet(Map<String, Object> mapBean) {
        List<ResourceRoleSet> rrsList = new ArrayList<>();
        // mapBean and the null second argument go to the repository unchanged. When nothing
        // matches, the result is an empty list, never null.
        for (Resource resource : resourceRepository.selectList(mapBean, null)) {
            // This is one extra query per resource, so n resources cost n + 1 queries.
            List<Role> roleList = roleRepository.selectResourceRolesByResource(resource.getId());
            rrsList.add(new ResourceRoleSet(resource, roleList));
        }
        return rrsList;
    }
}
