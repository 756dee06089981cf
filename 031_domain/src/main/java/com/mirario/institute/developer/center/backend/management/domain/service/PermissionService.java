/*
 * Keeps permissions as a nested-set tree and links permissions to resources. Each row holds lft,
 * rgt and level, and a subtree is every row whose bounds lie inside its ancestor's. Insert, update
 * and delete on one permission rewrite these bounds through PermissionRepository, shifting the
 * rest of the tree to open or close a gap, so tree changes should go through these overrides.
 * Resource links are synced as a difference against the stored rows. Read paths build
 * PermissionTreeNode trees from flat lists, either for all permissions of a type or for those a
 * user gains through roles and groups.
 */
package com.mirario.institute.developer.center.backend.management.domain.service;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.service.ABaseService;
import com.mirario.institute.developer.center.backend.common.utils.MapBeanUtils;
import com.mirario.institute.developer.center.backend.management.domain.entity.Permission;
import com.mirario.institute.developer.center.backend.management.domain.entity.PermissionResource;
import com.mirario.institute.developer.center.backend.management.domain.entity.Role;
import com.mirario.institute.developer.center.backend.management.domain.model.PermissionRoleSet;
import com.mirario.institute.developer.center.backend.management.domain.model.PermissionTreeNode;
import com.mirario.institute.developer.center.backend.management.domain.repository.PermissionRepository;
import com.mirario.institute.developer.center.backend.management.domain.repository.PermissionResourceRepository;
import com.mirario.institute.developer.center.backend.management.domain.repository.RoleRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.ExampleMatcher;
import org.springframework.data.domain.ExampleMatcher.GenericPropertyMatchers;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
public class PermissionService extends ABaseService<Permission, PermissionRepository> {

    private static final Logger log = LoggerFactory.getLogger(PermissionService.class);
    
    @Autowired
    private PermissionRepository permissionRepository;
    @Autowired
    private PermissionResourceRepository permissionResourceRepository;
    @Autowired
    private RoleRepository roleRepository;

    /**
     * The inherited operations, including every super call below, run against the repository
     * returned here.
     */
    @Override
    public PermissionRepository getRepo() {
        return this.permissionRepository;
    }

    /**
     * Places the permission in the tree first, so it has an id, then links it to each given
     * resource id. resourceIds must be non-null, and since a new permission has no stored links,
     * relatePermissionResources inserts all of them.
     */
    public Permission insert(Permission entity, List<String> resourceIds) {
        Permission ret = this.insert(entity);
        List<PermissionResource> permissionResources = new ArrayList<>();
        for (String resourceId : resourceIds) {
            PermissionResource permissionResource = new PermissionResource();
            permissionResource.setPermissionId(ret.getId());
            permissionResource.setResourceId(resourceId);
            permissionResources.add(permissionResource);
        }
        this.relatePermissionResources(ret, permissionResources);
        return ret;
    }

    /**
     * Applies the update, including any move to a new parent, then makes the stored links equal
     * the given resource ids, so an empty list removes every link; resourceIds must be non-null.
     */
    public Permission update(Permission entity, List<String> resourceIds) {
        Permission ret = this.update(entity);
        List<PermissionResource> permissionResources = new ArrayList<>();
        for (String resourceId : resourceIds) {
            PermissionResource permissionResource = new PermissionResource();
            permissionResource.setPermissionId(ret.getId());
            permissionResource.setResourceId(resourceId);
            permissionResources.add(permissionResource);
        }
        this.relatePermissionResources(ret, permissionResources);
        return ret;
    }

    /**
     * A null parent is stored as "0", the top level; a parent that is null, empty or "0" places
     * the node after all existing bounds.
     */
    @Override
    public Permission insert(Permission entity) {
        if (entity.getParentId() == null) {
            entity.setParentId("0"); // default root
        }
        // When the parent row exists, the child copies its applicationId.
        Permission parentPermission = permissionRepository.selectById(entity.getParentId());
        if (parentPermission != null) {
            entity.setApplicationId(parentPermission.getApplicationId());
        }
        if (entity.getParentId() == null || entity.getParentId().isEmpty()
                || "0".equals(entity.getParentId())) {
            // default root
            int maxRgt = permissionRepository.selectMaxRgt();
            // A top-level node goes after the largest rgt in the table: with maxRgt 10 it gets lft
            // 11, rgt 12 and level 1.
            entity.setLft(maxRgt + 1);
            entity.setRgt(maxRgt + 1 + 1);
            entity.setLevel(1);// default root
        } else {
            // A non-root parent id that matches no row raises an exception before any bounds are
            // touched.
            Permission parentEntity = this.selectById(entity.getParentId());
            if (parentEntity == null) {
                throw new RuntimeException(String.format("父级对象不存在！"));
            }
            int rgt = parentEntity.getRgt();
            int offset = 2;
            // The repository shifts bounds from the parent's rgt by two, one slot for each bound
            // of the new leaf, which then takes the parent's old rgt as its lft. With the parent
            // at lft 1, rgt 4, the child gets lft 4, rgt 5 and a level one deeper.
            permissionRepository.updateLftRgtWhenInsert(rgt, offset);
            entity.setLft(rgt);
            entity.setRgt(rgt + 1);
            entity.setLevel(parentEntity.getLevel() + 1);
        }
        return super.insert(entity);
    }

    @Override
    public Permission update(Permission entity) {
        // A missing id returns null with nothing changed.
        Permission originEntity = this.selectById(entity.getId());
        if (originEntity == null) {
            return null;
        }
        // Both parent ids are normalised to "0", so the comparison below treats null and "0" as
        // the same top-level parent.
        if (originEntity.getParentId() == null) {
            originEntity.setParentId("0");// default root
        }
        if (entity.getParentId() == null) {
            entity.setParentId("0");// default root
        }
        // Bounds are recomputed only when the parent changes; otherwise the entity is saved with
        // whatever bounds it carries.
        if (!originEntity.getParentId().equals(entity.getParentId())) {
            int lft = originEntity.getLft();
            int rgt = originEntity.getRgt();
            int level = originEntity.getLevel();
            // offset is the subtree's width in bound slots: a node at lft 3, rgt 6 spans 4, itself
            // plus one child.
            int offset = rgt - lft + 1;
            // The subtree rows are read before any shifting, so their bounds stay in the old
            // coordinates that the deltas below are measured from.
            List<Permission> childEntities = permissionRepository.selectBetweenLftRgt(lft, rgt);
            if (entity.getParentId() == null || entity.getParentId().isEmpty()
                    || "0".equals(entity.getParentId())) { // default root
                // 清除原始数据缝隙
                permissionRepository.updateLftRgtWhenDelete(rgt, offset);
                // After the gap is closed, the subtree is placed after the largest rgt and keeps
                // its width: with offset 4 and maxRgt 10, the node gets lft 11, rgt 14.
                int maxRgt = permissionRepository.selectMaxRgt();
                entity.setLft(maxRgt + 1);
                entity.setRgt(maxRgt + 1 + 1 + offset - 2);
                entity.setLevel(1);// default root
            } else {
                // This rejects a parent that lies inside the moved node's original bounds, which
                // would create a cycle; it is checked before the gap is closed, while the bounds
                // still hold.
                Permission originParentEntity = this.selectById(entity.getParentId());
                if (originParentEntity != null && originParentEntity.getLft() >= originEntity.getLft()
                        && originParentEntity.getRgt() <= originEntity.getRgt()) {
                    throw new RuntimeException(String.format("不能设置自身或自身的子节点作为父级！"));
                }
                // 清除原始数据缝隙
                permissionRepository.updateLftRgtWhenDelete(rgt, offset);
                // The parent is read again because the gap-closing call above may have moved its
                // bounds; the earlier read only serves the cycle check on the old bounds.
                Permission parentEntity = this.selectById(entity.getParentId());
                if (parentEntity == null) {
                    throw new RuntimeException(String.format("父级对象不存在！"));
                }
                int pRgt = parentEntity.getRgt();
                // The subtree is reinserted at the parent's current rgt with room for its whole
                // width: parent rgt 20 and offset 4 give lft 20, rgt 23, one level below the
                // parent.
                permissionRepository.updateLftRgtWhenInsert(pRgt, offset);
                entity.setLft(pRgt);
                entity.setRgt(pRgt + 1 + offset - 2);
                entity.setLevel(parentEntity.getLevel() + 1);
            }
            int newLft = entity.getLft();
            int newRgt = entity.getRgt();
            int newLevel = entity.getLevel();
            // Each subtree row is moved by the node's deltas. Because the width is kept, newLft -
            // lft equals newRgt - rgt, so both bounds shift alike, and level changes by the depth
            // difference. For example, a move from lft 3 to lft 11 adds 8 to every bound.
            for (Permission childEntity : childEntities) {
                int cLft = childEntity.getLft();
                int cRgt = childEntity.getRgt();
                int cLevel = childEntity.getLevel();
                childEntity.setLft(cLft + (newLft - lft));
                childEntity.setRgt(cRgt + (newRgt - rgt));
                childEntity.setLevel(cLevel + (newLevel - level));
                super.update(childEntity);
            }
        }
        return super.update(entity);
    }

    @Override
    public void delete(String id) {
        // A missing id is ignored.
        Permission originEntity = this.selectById(id);
        if (originEntity == null) {
            return;
        }
        int lft = originEntity.getLft();
        int rgt = originEntity.getRgt();
        int offset = rgt - lft + 1;
        // Each row within the node's bounds is deleted one by one. The gap of width offset is then
        // closed so later rows stay contiguous, and finally the node itself is deleted by id.
        List<Permission> childEntities = permissionRepository.selectBetweenLftRgt(lft, rgt);
        for (Permission childEntity : childEntities) {
            super.delete(childEntity.getId());
        }
        permissionRepository.updateLftRgtWhenDelete(rgt, offset);
        super.delete(id);
    }

    /**
     * Each id goes through delete, so each one removes its subtree and closes its gap in turn. An
     * id already removed with an earlier ancestor hits the missing-id check and is skipped.
     */
    public void deleteBatch(List<String> ids) {
        ids.forEach(this::delete);
    }
    
    public Page<PermissionResource> selectPermissionResources(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean) {
        // With loadAll, the paging arguments are replaced by one page of Integer.MAX_VALUE rows.
        if (loadAll) {
            pageIndex = 0;
            pageSize = Integer.MAX_VALUE;
        }
        // Probe fields left null are ignored by the default ExampleMatcher, so a null map or a
        // missing key matches links for any permission or resource.
        PermissionResource probe = new PermissionResource();
        if (mapBean != null) {
            probe.setPermissionId(MapBeanUtils.getString(mapBean, "permissionId"));
            probe.setResourceId(MapBeanUtils.getString(mapBean, "resourceId"));
        }

        ExampleMatcher matcher = ExampleMatcher.matching()
                .withMatcher("permissionId", GenericPropertyMatchers.exact())
                .withMatcher("resourceId", GenericPropertyMatchers.exact());

        Example<PermissionResource> example = Example.of(probe, matcher);

        // pageIndex is zero-based, as PageRequest.of expects.
        PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);
        Page<PermissionResource> page = permissionResourceRepository.findAll(example, pageRequest);

        return page;
    }

    /**
     * Syncs stored links with the requested list, keyed by resource id. Requested ids that are
     * already stored are kept, new ones are inserted with this permission's company and id, and
     * stored ones not requested are deleted. For example, stored A and B with requested B and C
     * inserts C, deletes A and keeps B.
     */
    public void relatePermissionResources(Permission permission, List<PermissionResource> permissionResources) {
        List<PermissionResource> existPermissionResources = this
                .selectPermissionResourcesByPermissionId(permission.getId());
        Map<String, PermissionResource> existMapPermissionResources = new LinkedHashMap<>();
        for (PermissionResource permissionResource : existPermissionResources) {
            // String.format turns a null resource id into the key "null", so null ids still
            // compare with one another.
            String k = String.format("%s", permissionResource.getResourceId());
            existMapPermissionResources.put(k, permissionResource);
        }
        for (PermissionResource permissionResource : permissionResources) {
            String k = String.format("%s", permissionResource.getResourceId());
            if (existMapPermissionResources.containsKey(k)) {
                existMapPermissionResources.remove(k);
                continue;
            }
            permissionResource.setCompanyId(permission.getCompanyId());
            permissionResource.setPermissionId(permission.getId());
            permissionResourceRepository.insert(permissionResource);
        }
        // Whatever remains in the map is a stored link that was not requested.
        for (PermissionResource permissionResource : existMapPermissionResources.values()) {
            permissionResourceRepository.deleteById(permissionResource.getId());
        }
    }

    /**
     * Matches links by exact permission id; with a null id the probe has no set field and, under
     * the default null handling, matches every link.
     */
    public List<PermissionResource> selectPermissionResourcesByPermissionId(String permissionId) {
        PermissionResource probe = new PermissionResource();
        probe.setPermissionId(permissionId);

        ExampleMatcher matcher = ExampleMatcher.matching()
                .withMatcher("permissionId", GenericPropertyMatchers.exact());

        Example<PermissionResource> example = Example.of(probe, matcher);

        List<PermissionResource> permissionResources = permissionResourceRepository.findAll(example);
        return permissionResources;
    }

    private Permission selectApplicationPermission() {
        Permission permission = permissionRepository.selectById("1");
        return permission;
    }

    /**
     * Reads the permissions filtered by type "1", which form the level under the synthetic root in
     * trees built without an application id.
     */
    private List<Permission> selectApplicationPermissionList() {
        Map<String, Object> mapBean = new HashMap<>();
        mapBean.put("type", "1");
        return this.permissionRepository.selectList(true, -1, -1, mapBean, null);
    }

    /**
     * With a blank applicationId, the tree hangs from a synthetic, unsaved root with id "0" plus
     * the type-"1" permissions. Otherwise the stored application permission is the root, and an
     * unknown id returns null. All permissions of the requested type are then added and linked by
     * their parent ids.
     */
    public PermissionTreeNode selectPermissionTree(String applicationId, String type) {
        Map<String, Object> mapBean = new HashMap<>();
        mapBean.put("type", type);
        String rootTreeNodeId = "0";
        List<Permission> permissions = new ArrayList<>();
        if (StringUtils.isBlank(applicationId)) {
            Permission rootPermission = new Permission();
            rootPermission.setId("0");
            rootPermission.setCode("root");
            rootPermission.setName("根");
            permissions.add(rootPermission);
            rootTreeNodeId = rootPermission.getId();
            List<Permission> applicationPermissions = this.selectApplicationPermissionList();
            permissions.addAll(applicationPermissions);
        } else {
            Permission applicationPermission = this.permissionRepository.selectById(applicationId);
            if (applicationPermission == null) {
                return null;
            }
            permissions.add(applicationPermission);
            rootTreeNodeId = applicationPermission.getId();
        }
        List<Permission> menuPermissions = this.permissionRepository.selectList(true, -1, -1, mapBean, null);
        permissions.addAll(menuPermissions);
        return this.convertPermissionTree(permissions, rootTreeNodeId);
    }

    /**
     * Builds the tree in two passes. The first maps nodes by id, keeping the first occurrence, so
     * the root added first wins over a later duplicate. The second appends each node to its
     * parent's children in list order. A node whose parent is not in the list stays detached, and
     * the result is null when the list is empty or has no node with rootTreeNodeId.
     */
    private PermissionTreeNode convertPermissionTree(List<Permission> permissions, String rootTreeNodeId) {
        if (permissions == null || permissions.size() == 0) {
            return null;
        }
        Map<String, PermissionTreeNode> parentTreeNode = new LinkedHashMap<>();
        for (Permission permission : permissions) {
            PermissionTreeNode treeNode = new PermissionTreeNode(permission, new ArrayList<>());
            if (parentTreeNode.containsKey(treeNode.getId())) {
                continue;
            }
            parentTreeNode.put(treeNode.getId(), treeNode);
        }
        for (PermissionTreeNode treeNode : parentTreeNode.values()) {
            if (!parentTreeNode.containsKey(treeNode.getParentId())) {
                continue;
            }
            parentTreeNode.get(treeNode.getParentId()).getChildren().add(treeNode);
        }
        return parentTreeNode.get(rootTreeNodeId);
    }

    /**
     * Collects the permissions the user gets through directly assigned roles and through group
     * roles, scoped to the application when applicationId is not blank. The result is
     * de-duplicated with EntityUtils.distinctList, since one permission can arrive by both paths.
     */
    public List<Permission> selectByUsername(String username, String applicationId, String type) {
        List<Permission> permissions = new ArrayList<>();
        if (StringUtils.isBlank(applicationId)) {
            List<Permission> accountRolePermissions = permissionRepository
                    .selectAccountRolePermissionByUsername(username, type);
            permissions.addAll(accountRolePermissions);
            List<Permission> accountGroupRolePermissions = permissionRepository
                    .selectAccountGroupRolePermissionByUsername(username, type);
            permissions.addAll(accountGroupRolePermissions);
        } else {
            List<Permission> accountRolePermissions = permissionRepository
                    .selectAccountRolePermissionByUsername(username, applicationId, type);
            permissions.addAll(accountRolePermissions);
            List<Permission> accountGroupRolePermissions = permissionRepository
                    .selectAccountGroupRolePermissionByUsername(username, applicationId, type);
            permissions.addAll(accountGroupRolePermissions);
        }
        return EntityUtils.distinctList(permissions);
    }

    /**
     * Builds the same shape as selectPermissionTree but fills it only with the user's permissions
     * from selectByUsername, so a granted permission whose parent was not granted is left detached
     * and out of the result.
     */
    @Deprecated
    public PermissionTreeNode selectPermissionTreeByUsername(String username, String applicationId, String type) {
        String rootTreeNodeId = "0";
        List<Permission> permissions = new ArrayList<>();
        if (StringUtils.isBlank(applicationId)) {
            Permission rootPermission = new Permission();
            rootPermission.setId("0");
            rootPermission.setCode("root");
            rootPermission.setName("根");
            permissions.add(rootPermission);
            rootTreeNodeId = rootPermission.getId();
            List<Permission> applicationPermissions = this.selectApplicationPermissionList();
            permissions.addAll(applicationPermissions);
        } else {
            Permission applicationPermission = this.permissionRepository.selectById(applicationId);
            if (applicationPermission == null) {
                return null;
            }
            permissions.add(applicationPermission);
            rootTreeNodeId = applicationPermission.getId();
        }
        List<Permission> menuPermissions = this.selectByUsername(username, applicationId, type);
        permissions.addAll(menuPermissions);
        return this.convertPermissionTree(permissions, rootTreeNodeId);
    }
    
    /**
     * Pairs each permission matched by the map filter with its roles, issuing one role query per
     * permission.
     */
    public List<PermissionRoleSet> selectPermissionRoleSet(Map<String, Object> mapBean){
        List<PermissionRoleSet> prsList = new ArrayList<>();
        List<Permission> resourceList = permissionRepository.selectList(mapBean, null);
        for(Permission permission : resourceList) {
            List<Role> roleList = roleRepository.selectPermissionRolesByPermission(permission.getId());
            PermissionRoleSet prs = new PermissionRoleSet(permission,roleList);
            prsList.add(prs);
        }
        return prsList;
    }
}
