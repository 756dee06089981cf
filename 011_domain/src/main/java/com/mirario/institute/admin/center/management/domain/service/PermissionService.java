/*
 * Manages a tree of permission records kept as a nested set (lft, rgt, level), along with their
 * links to resources and lookups of the roles that hold them. Tree writes go through the
 * overridden insert, update and deleteById. These recompute positions and call repository shift
 * queries before the base-class save. The list-taking insert and update add a code-uniqueness
 * check and then sync resource links through relatePermissionResources. The import methods resolve
 * parents and resources by code or id and write each item in list order, while the read methods
 * build trees in memory with convertPermissionTree or pair active rows with their roles.
 */
package com.mirario.institute.admin.center.management.domain.service;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.service.ABaseService;
import com.mirario.institute.admin.center.common.utils.MapBeanUtils;
import com.mirario.institute.admin.center.management.domain.entity.Permission;
import com.mirario.institute.admin.center.management.domain.entity.PermissionResource;
import com.mirario.institute.admin.center.management.domain.entity.Resource;
import com.mirario.institute.admin.center.management.domain.entity.Role;
import com.mirario.institute.admin.center.management.domain.model.MenuImportModal;
import com.mirario.institute.admin.center.management.domain.model.OperationImportModal;
import com.mirario.institute.admin.center.management.domain.model.PermissionRoleIds;
import com.mirario.institute.admin.center.management.domain.model.PermissionRoleSet;
import com.mirario.institute.admin.center.management.domain.model.PermissionTreeNode;
import com.mirario.institute.admin.center.management.domain.model.ResourceRoleIds;
import com.mirario.institute.admin.center.management.domain.model.ResourceRoleSet;
import com.mirario.institute.admin.center.management.domain.repo.PermissionRepository;
import com.mirario.institute.admin.center.management.domain.repo.PermissionResourceRepository;
import com.mirario.institute.admin.center.management.domain.repo.ResourceRepository;
import com.mirario.institute.admin.center.management.domain.repo.RoleRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.ExampleMatcher;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

/**
 * Generic persistence comes from ABaseService. The super.insert, super.update and super.deleteById
 * calls below reach it only after this class has done its tree bookkeeping.
 */
@Service
public class PermissionService extends ABaseService<Permission, PermissionRepository> {

    /**
     * getRepo also returns this field, so the base class and this service work through the same
     * repository.
     */
    @Autowired
    private PermissionRepository permissionRepository;

    /**
     * Holds the permission-to-resource link rows. These are read by query-by-example and diffed in
     * relatePermissionResources.
     */
    @Autowired
    private PermissionResourceRepository permissionResourceRepository;

    /**
     * Used to resolve resources by code or id during import, and to load the resources of active
     * permissions for the role lookups.
     */
    @Autowired
    private ResourceRepository resourceRepository;

    /**
     * Role lookups run as one query per kept permission or resource in the four role methods at
     * the end of the class.
     */
    @Autowired
    private RoleRepository roleRepository;

    @Override
    public PermissionRepository getRepo() {
        return permissionRepository;
    }

    /**
     * Returns true when some other row already uses this code. With a null id, any match counts.
     * Example: if code "a" belongs to id "7", existCode("a","7") is false and existCode("a","8")
     * is true.
     */
    public boolean existCode(String code, String id) {
        Permission entity = permissionRepository.selectByCode(code);
        if (entity != null) {
            if (id != null) {
                return !entity.getId().equals(id);
            } else {
                return true;
            }
        }
        return false;
    }

    @Transactional
    public Permission insert(Permission entity, List<String> resourceIds) {
        // Passes a null id, so any existing row with this code blocks the insert and throws before
        // anything is written.
        if (existCode(entity.getCode(), null)) {
            throw new RuntimeException("代码已存在，无法新增");
        }
        // Calls the overridden insert, which places the node in the tree and saves it. The
        // returned id is then used for every link row.
        Permission ret = insert(entity);
        List<PermissionResource> permissionResources = new ArrayList<>();
        // resourceIds must be non-null. An empty list creates no links.
        for (String resourceId : resourceIds) {
            PermissionResource permissionResource = new PermissionResource();
            permissionResource.setPermissionId(ret.getId());
            permissionResource.setResourceId(resourceId);
            permissionResources.add(permissionResource);
        }
        relatePermissionResources(ret,permissionResources);
        return ret;
    }

    @Transactional
    public Permission update(Permission entity, List<String> resourceIds) {
        // Passing the permission's own id lets it keep its current code without tripping the
        // check.
        if (existCode(entity.getCode(), entity.getId())) {
            throw new RuntimeException("代码已存在，无法更新");
        }
        Permission ret = update(entity);

        List<PermissionResource> permissionResources = new ArrayList<>();
        for (String resourceId : resourceIds) {
            PermissionResource permissionResource = new PermissionResource();
            permissionResource.setPermissionId(ret.getId());
            permissionResource.setResourceId(resourceId);
            permissionResources.add(permissionResource);
        }
        // relatePermissionResources deletes whatever the request does not name, so an empty
        // resourceIds list removes every existing link of this permission.
        relatePermissionResources(ret,permissionResources);
        return ret;
    }

    @Override
    @Transactional
    public Permission insert(Permission entity) {
        // Normalises a null parent to "0", the root marker, so the check below covers null, empty
        // and "0" alike.
        if (entity.getParentId() == null) {
            entity.setParentId("0");
        }
        // Root branch: a blank application defaults to "1", and the node is appended after the
        // current largest rgt. Example: maxRgt 10 gives lft 11, rgt 12, level 1.
        if (entity.getParentId() == null || entity.getParentId().isEmpty() || "0".equals(entity.getParentId())) {
            if (entity.getApplicationId() == null || entity.getApplicationId().isEmpty()) {
                entity.setApplicationId("1");
            }
            int maxRgt = permissionRepository.selectMaxRgt();
            entity.setLft(maxRgt + 1);
            entity.setRgt(maxRgt + 1 + 1);
            entity.setLevel(1);
        } else {
            // Child branch: a blank application is copied from the parent row, or set to "1" when
            // that lookup finds nothing.
            if (entity.getApplicationId() == null || entity.getApplicationId().isEmpty()) {
                Permission parentPermission = permissionRepository.selectById(entity.getParentId());
                if (parentPermission != null) {
                    entity.setApplicationId(parentPermission.getApplicationId());
                } else {
                    entity.setApplicationId("1");
                }
            }
            Permission parentEntity = (Permission)this.selectById(entity.getParentId());
            if (parentEntity == null) {
                throw new RuntimeException(String.format("父级对象不存在！"));
            }
            // The parent's rgt is read before the shift query with offset 2, which is the width of
            // one leaf. Example: a parent at lft 4, rgt 5, level 2 gives the new child lft 5, rgt
            // 6, level 3.
            int rgt = parentEntity.getRgt();
            int offset = 2;
            permissionRepository.updateLftRgtWhenInsert(rgt, offset);
            entity.setLft(rgt);
            entity.setRgt(rgt + 1);
            entity.setLevel(parentEntity.getLevel() + 1);
        }
        return super.insert(entity);
    }

    @Override
    @Transactional
    public Permission update(Permission entity) {
        // An unknown id returns null and writes nothing.
        Permission originEntity = this.selectById(entity.getId());
        if (originEntity == null) {
            return null;
        }

        // Both parent ids are normalised to "0", so a null parent and "0" compare equal in the
        // move check below.
        if (originEntity.getParentId() == null) {
            originEntity.setParentId("0");
        }
        if (entity.getParentId() == null) {
            entity.setParentId("0");
        }

        // Unlike insert, update never inherits the application from the parent. A blank value
        // always becomes "1".
        if (entity.getApplicationId() == null || entity.getApplicationId().isEmpty()) {
            entity.setApplicationId("1");
        }

        // Tree positions are recomputed only when the parent id changes. Otherwise lft, rgt and
        // level are saved as the caller supplied them.
        if (!originEntity.getParentId().equals(entity.getParentId())) {
            int lft = originEntity.getLft();
            int rgt = originEntity.getRgt();
            int level = originEntity.getLevel();
            // offset is the width of the moved subtree. Example: lft 3, rgt 6 gives offset 4.
            int offset = rgt - lft + 1;
            // Descendants are loaded before any shift query runs, so they still hold the old
            // values that the deltas below are measured from.
            List<Permission> childEntities = permissionRepository.selectBetweenLftRgt(lft, rgt);
            if (entity.getParentId() != null && !entity.getParentId().isEmpty() && !"0".equals(entity.getParentId())) {
                // The subtree's span is removed first, and the new parent is read afterwards, so
                // pRgt reflects the closed gap.
                permissionRepository.updateLftRgtWhenDelete(rgt, offset);
                Permission parentEntity = (Permission)this.selectById(entity.getParentId());
                if (parentEntity == null) {
                    throw new RuntimeException(String.format("父级对象不存在！"));
                }
                int pRgt = parentEntity.getRgt();
                permissionRepository.updateLftRgtWhenInsert(pRgt, offset);
                entity.setLft(pRgt);
                // Keeps the subtree width. Example: pRgt 10 with offset 4 gives lft 10 and rgt 13,
                // and 13 - 10 + 1 = 4.
                entity.setRgt(pRgt + 1 + offset - 2);
                entity.setLevel(parentEntity.getLevel() + 1);
            } else {
                // Moving to the root appends after the largest rgt left once the gap is closed.
                // Example: maxRgt 20 with offset 4 gives lft 21, rgt 24, level 1.
                permissionRepository.updateLftRgtWhenDelete(rgt, offset);
                int maxRgt = permissionRepository.selectMaxRgt();
                entity.setLft(maxRgt + 1);
                entity.setRgt(maxRgt + 1 + 1 + offset - 2);
                entity.setLevel(1);
            }

            int newLft = entity.getLft();
            int newRgt = entity.getRgt();
            int newLevel = entity.getLevel();

            // Since the width is kept, newRgt - rgt equals newLft - lft, so every descendant
            // shifts by the same amount. Levels shift by the node's level change. Example: a node
            // at level 2 moved under a level-3 parent becomes level 4, and its level-3 child
            // becomes level 5.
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
    @Transactional
    public void deleteById(String id) {
        // A missing id throws rather than returning quietly.
        Permission originEntity = this.selectById(id);
        if (originEntity == null) {
            throw new RuntimeException("当前菜单不存在，无法删除");
        }
        int lft = originEntity.getLft();
        int rgt = originEntity.getRgt();
        int offset = rgt - lft + 1;
        // Only leaves can be deleted, meaning lft + 1 == rgt, so offset is always 2 past this
        // point.
        if ((lft + 1) != rgt) {
            throw new RuntimeException("当前菜单存在子节点，无法直接删除");
        }

        // Rows inside the bounds are removed one by one through the base delete before the gap is
        // closed.
        List<Permission> childEntities = permissionRepository.selectBetweenLftRgt(lft, rgt);
        for (Permission childEntity : childEntities) {
            super.deleteById(childEntity.getId());
        }

        // Closes the two-slot gap at rgt, then removes the node itself.
        permissionRepository.updateLftRgtWhenDelete(rgt,offset);
        super.deleteById(id);
    }

    @Transactional
    public void deleteBatch(List<String> ids) {
        // Ids are deleted in list order. The first failure, such as a missing id or a node with
        // children, propagates and stops the remaining ids.
        ids.stream().forEach(id -> {
            this.deleteById(id);
        });
    }

    @Transactional
    public boolean importPermissionMenu(String applicationId,List<MenuImportModal> menuList) {
        try {
            for (MenuImportModal menuModal : menuList) {
                String parentIdOrCode = menuModal.getParentIdOrCode();
                Permission permissionParent = null;
                if (parentIdOrCode != null && !parentIdOrCode.isEmpty()) {
                    // The parent is looked up by code before id. A value matching one row's code
                    // and another row's id resolves to the code match.
                    permissionParent = permissionRepository.selectByCode(parentIdOrCode);
                    if (permissionParent == null) {
                        permissionParent = permissionRepository.selectById(parentIdOrCode);
                    }
                }
                // A blank or unresolved parent throws and aborts the whole import, so every item
                // needs a parent that already exists.
                if (permissionParent == null) {
                    throw new RuntimeException(String.format("父级对象[%s]不存在！",parentIdOrCode));
                }
                List<String> resourceIds = new ArrayList<>();
                if (menuModal.getResourceIdOrCodes() != null) {
                    // Resource references are also tried as code first and then as id. Any
                    // reference that resolves to nothing is skipped silently.
                    for (String resourceIdOrCode : menuModal.getResourceIdOrCodes()) {
                        if (resourceIdOrCode != null && !resourceIdOrCode.isEmpty()) {
                            Resource res = resourceRepository.selectByCode(resourceIdOrCode);
                            if (res == null) {
                                res = resourceRepository.selectById(resourceIdOrCode);
                            }
                            if (res != null) {
                                resourceIds.add(res.getId());
                            }
                        }
                    }
                }
                Permission permission = new Permission();
                // The application comes from the argument, so insert will not default it to "1" or
                // inherit it from the parent.
                permission.setApplicationId(applicationId);
                permission.setParentId(permissionParent.getId());
                if (menuModal.getId() != null && !menuModal.getId().isEmpty()) {
                    permission.setId(menuModal.getId());
                }
                permission.setCode(menuModal.getCode());
                permission.setName(menuModal.getName());
                permission.setMemo(menuModal.getMemo());
                permission.setStatus(menuModal.getStatus());
                permission.setType("2");
                permission.setIcon(menuModal.getIcon());
                permission.setOrigin(menuModal.getOrigin());
                permission.setUrl(menuModal.getUrl());
                permission.setTarget(menuModal.getTarget());
                // A missing order becomes Integer.MAX_VALUE.
                if (menuModal.getOrder() == null) {
                    permission.setOrder(Integer.MAX_VALUE);
                } else {
                    permission.setOrder(menuModal.getOrder());
                }
                // An existing row is matched by id when one is given, and by code otherwise or
                // when the id finds nothing.
                Permission permissionTmp = null;
                if (permission.getId() != null && !permission.getId().isEmpty()) {
                    permissionTmp = permissionRepository.selectById(permission.getId());
                }
                if (permissionTmp == null) {
                    permissionTmp = permissionRepository.selectByCode(permission.getCode());
                }
                // Insert runs only when neither lookup matched, so its code check passes.
                if (permissionTmp == null) {
                    insert(permission,resourceIds);
                } else {
                    // An existing row in the same application is merged with the imported values
                    // and updated, including its resource links. A row owned by another
                    // application leaves the item skipped without error.
                    if (applicationId.equals(permissionTmp.getApplicationId())) {
                        //同一个应用id下
                        permission.setId(null);
                        permission = EntityUtils.merge(permissionTmp,permission);
                        update(permission,resourceIds);
                    } else {
                        //不同一个应用id下
                        continue;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Transactional
    public boolean importPermissionOperation(String applicationId,List<OperationImportModal> operationList) {
        try {
            for (OperationImportModal operationModal : operationList) {
                String parentIdOrCode = operationModal.getParentIdOrCode();
                Permission permissionParent = null;
                if (parentIdOrCode != null && !parentIdOrCode.isEmpty()) {
                    permissionParent = permissionRepository.selectByCode(parentIdOrCode);
                    if (permissionParent == null) {
                        permissionParent = permissionRepository.selectById(parentIdOrCode);
                    }
                }
                if (permissionParent == null) {
                    throw new RuntimeException(String.format("父级对象[%s]不存在！",parentIdOrCode));
                }
                List<String> resourceIds = new ArrayList<>();
                if (operationModal.getResourceIdOrCodes() != null) {
                    for (String resourceIdOrCode : operationModal.getResourceIdOrCodes()) {
                        if (resourceIdOrCode != null && !resourceIdOrCode.isEmpty()) {
                            Resource res = resourceRepository.selectByCode(resourceIdOrCode);
                            if (res == null) {
                                res = resourceRepository.selectById(resourceIdOrCode);
                            }
                            if (res != null) {
                                resourceIds.add(res.getId());
                            }
                        }
                    }
                }
                // applicationId is taken from the argument, as in the menu import.
                Permission permission = new Permission();
                permission.setApplicationId(applicationId);
                permission.setParentId(permissionParent.getId());
                if (operationModal.getId() != null && !operationModal.getId().isEmpty()) {
                    permission.setId(operationModal.getId());
                }
                permission.setCode(operationModal.getCode());
                permission.setName(operationModal.getName());
                permission.setMemo(operationModal.getMemo());
                permission.setStatus(operationModal.getStatus());
                permission.setType("3");
                if (operationModal.getOrder() == null) {
                    permission.setOrder(Integer.MAX_VALUE);
                } else {
                    permission.setOrder(operationModal.getOrder());
                }
                Permission permissionTmp = null;
                if (permission.getId() != null && !permission.getId().isEmpty()) {
                    permissionTmp = permissionRepository.selectById(permission.getId());
                }
                if (permissionTmp == null) {
                    permissionTmp = permissionRepository.selectByCode(permission.getCode());
                }
                // As in the menu import, rows found in another application are skipped and rows in
                // the same one are merged and updated.
                if (permissionTmp == null) {
                    insert(permission,resourceIds);
                } else {
                    if (applicationId.equals(permissionTmp.getApplicationId())) {
                        //同一个应用id下
                        permission.setId(null);
                        permission = EntityUtils.merge(permissionTmp,permission);
                        update(permission,resourceIds);
                    } else {
                        //不同一个应用id下
                        continue;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Pages link rows filtered by the optional permissionId and resourceId keys.
     */
    public Page<PermissionResource> selectPermissionResources(boolean loadAll, int pageIndex, int pageSize, Map<String,Object> mapBean) {
        // loadAll asks for page 0 with Integer.MAX_VALUE rows, so one page holds every match.
        if (loadAll) {
            pageIndex = 0;
            pageSize = Integer.MAX_VALUE;
        }
        PermissionResource probe = new PermissionResource();
        // Spring Data's default example matching ignores null probe fields, so a missing key or a
        // null mapBean applies no filter. Example: {"permissionId":"p1"} returns every link of p1.
        if (mapBean != null) {
            probe.setPermissionId(MapBeanUtils.getString(mapBean, "permissionId"));
            probe.setResourceId(MapBeanUtils.getString(mapBean, "resourceId"));
        }
        ExampleMatcher matcher = ExampleMatcher.matching()
                .withMatcher("permissionId", ExampleMatcher.GenericPropertyMatchers.exact())
                .withMatcher("resourceId", ExampleMatcher.GenericPropertyMatchers.exact());
        Example<PermissionResource> example = Example.of(probe, matcher);
        PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);
        Page<PermissionResource> page = permissionResourceRepository.findAll(example, pageRequest);
        return page;
    }

    @Transactional
    public void relatePermissionResources(Permission permission, List<PermissionResource> permissionResources) {
        List<PermissionResource> existPermissionResources = this.selectPermissionResourcesByPermissionId(permission.getId());
        Map<String,PermissionResource> existMapPermissionResources = new LinkedHashMap<>();
        for (PermissionResource permissionResource: existPermissionResources) {
            // String.format turns a null resource id into the key "null", so null ids match one
            // another.
            String k = String.format("%s", permissionResource.getResourceId());
            existMapPermissionResources.put(k, permissionResource);
        }
        for (PermissionResource permissionResource: permissionResources) {
            String k = String.format("%s", permissionResource.getResourceId());
            // Each matched key is consumed. If a resource id repeats in the request, its second
            // occurrence no longer matches and is inserted.
            if (existMapPermissionResources.containsKey(k)) {
                existMapPermissionResources.remove(k);
            } else {
                // New links take their company and permission id from the permission, whatever the
                // caller set.
                permissionResource.setCompanyId(permission.getCompanyId());
                permissionResource.setPermissionId(permission.getId());
                permissionResourceRepository.insert(permissionResource);
            }
        }
        // Every stored link left unmatched by the request is deleted.
        for (PermissionResource permissionResource : existMapPermissionResources.values()) {
            permissionResourceRepository.deleteById(permissionResource.getId());
        }
    }

    /**
     * A null permissionId leaves the probe empty, and since null probe fields are ignored, the
     * query then matches every link.
     */
    public List<PermissionResource> selectPermissionResourcesByPermissionId(String permissionId) {
        PermissionResource probe = new PermissionResource();
        probe.setPermissionId(permissionId);

        ExampleMatcher matcher = ExampleMatcher.matching()
                .withMatcher("permissionId", ExampleMatcher.GenericPropertyMatchers.exact());
        Example<PermissionResource> example = Example.of(probe, matcher);
        List<PermissionResource> permissionResources = permissionResourceRepository.findAll(example);
        return permissionResources;
    }

    /**
     * Loads every permission whose type is "1". With a blank application, these serve as children
     * of the synthetic root.
     */
    private List<Permission> selectApplicationPermissionList() {
        Map<String, Object> mapBean = new HashMap<>();
        mapBean.put("type", "1");
        return permissionRepository.selectList(true, -1, -1, mapBean,null);
    }

    /**
     * Returns null when the given application id is unknown or when the root node ends up absent.
     */
    public PermissionTreeNode selectPermissionTree(String applicationId, String type) {
        Map<String, Object> mapBean = new HashMap<>();
        mapBean.put("type",type);
        String rootTreeNodeId = "0";
        List<Permission> permissions = new ArrayList<>();
        // A blank application builds a synthetic root with id "0", so rows whose parent is "0"
        // hang from it.
        if (StringUtils.isBlank(applicationId)) {
            //show all
            Permission rootPermission = new Permission();
            rootPermission.setId("0");
            rootPermission.setCode("root");
            rootPermission.setName("根");
            permissions.add(rootPermission);
            rootTreeNodeId = rootPermission.getId();
            List<Permission> applicationPermissions = this.selectApplicationPermissionList();
            permissions.addAll(applicationPermissions);
        } else {
            Permission applicationPermission = permissionRepository.selectById(applicationId);
            if (applicationPermission == null) {
                return null;
            }
            permissions.add(applicationPermission);
            rootTreeNodeId = applicationPermission.getId();
        }
        // Rows of the requested type are loaded without an application filter. Only those whose
        // parent chain reaches the chosen root show up in the returned tree.
        List<Permission> menuPermissions = permissionRepository.selectList(true, -1, -1, mapBean,null);
        permissions.addAll(menuPermissions);
        return convertPermissionTree(permissions, rootTreeNodeId);
    }

    /**
     * Links flat rows into a tree by parent id and returns the node with rootTreeNodeId.
     */
    private PermissionTreeNode convertPermissionTree(List<Permission> permissions, String rootTreeNodeId) {
        if (permissions == null || permissions.size() == 0) {
            return null;
        }
        Map<String,PermissionTreeNode> parentTreeNode = new LinkedHashMap<>();
        for (Permission permission: permissions) {
            PermissionTreeNode treeNode = new PermissionTreeNode(permission, new ArrayList<>());
            // The first row with a given id wins, so the root added first is not replaced by a
            // later duplicate.
            if (parentTreeNode.containsKey(treeNode.getId())) {
                continue;
            }
            parentTreeNode.put(treeNode.getId(), treeNode);
        }
        // Children are attached in list order. A node whose parent id is absent stays detached and
        // cannot be reached from the returned root.
        for (PermissionTreeNode treeNode: parentTreeNode.values()) {
            if (!parentTreeNode.containsKey(treeNode.getParentId())) {
                continue;
            }
            parentTreeNode.get(treeNode.getParentId()).getChildren().add(treeNode);
        }
        return parentTreeNode.get(rootTreeNodeId);
    }

    /**
     * Collects the permissions a user gets through direct roles and through group roles. A blank
     * application uses the repository overloads that take no application.
     */
    public List<Permission> selectByUsername(String username, String applicationId, String type) {
        List<Permission> permissions = new ArrayList<>();
        if (StringUtils.isBlank(applicationId)) {
            List<Permission> accountRolePermissions = permissionRepository.selectAccountRolePermissionByUsername(username,type);
            permissions.addAll(accountRolePermissions);

            List<Permission> accountGroupRolePermissions = permissionRepository.selectAccountGroupRolePermissionByUsername(username,type);
            permissions.addAll(accountGroupRolePermissions);
        } else {
            List<Permission> accountRolePermissions = permissionRepository.selectAccountRolePermissionByUsername(username,applicationId,type);
            permissions.addAll(accountRolePermissions);

            List<Permission> accountGroupRolePermissions = permissionRepository.selectAccountGroupRolePermissionByUsername(username,applicationId,type);
            permissions.addAll(accountGroupRolePermissions);
        }
        // The two sources are concatenated, and the combined list goes through
        // EntityUtils.distinctList before it is returned.
        return EntityUtils.distinctList(permissions);
    }

    @Deprecated
    public PermissionTreeNode selectPermissionTreeByUsername(String username, String applicationId, String type) {
        // Builds the same tree as selectPermissionTree but only from the user's permissions. A
        // granted node whose parent was not granted drops out of the tree.
        String rootTreeNodeId = "0";
        List<Permission> permissions = new ArrayList<>();
        if (StringUtils.isBlank(applicationId)) {
            //show all
            Permission rootPermission = new Permission();
            rootPermission.setId("0");
            rootPermission.setCode("root");
            rootPermission.setName("根");
            permissions.add(rootPermission);
            rootTreeNodeId = rootPermission.getId();
            List<Permission> applicationPermissions = this.selectApplicationPermissionList();
            permissions.addAll(applicationPermissions);
        } else {
            Permission applicationPermission = permissionRepository.selectById(applicationId);
            if (applicationPermission == null) {
                return null;
            }
            permissions.add(applicationPermission);
            rootTreeNodeId = applicationPermission.getId();
        }
        List<Permission> menuPermissions = this.selectByUsername(username, applicationId, type);
        permissions.addAll(menuPermissions);
        return convertPermissionTree(permissions, rootTreeNodeId);
    }

    /**
     * Keeps only permissions with status "1" and runs one role query for each of them.
     */
    public List<PermissionRoleSet> selectPermissionRoleSet(Map<String,Object> mapBean) {
        List<PermissionRoleSet> prsList = new ArrayList<>();
        List<Permission> permissionList = this.permissionRepository.selectList(mapBean, null);
        for (Permission permission : permissionList) {
            if (!"1".equals(permission.getStatus())) {
                continue;
            }
            List<Role> roleList = this.roleRepository.selectPermissionRolesByPermission(permission.getId());
            PermissionRoleSet prs = new PermissionRoleSet(permission, roleList);
            prsList.add(prs);
        }
        return prsList;
    }

    /**
     * First gathers the ids of active permissions, then loads their resources in a single call.
     * Only resources with status "1" are paired with their roles, one query each.
     */
    public List<ResourceRoleSet> selectPermissionResourceRoleSet(Map<String,Object> mapBean) {
        List<ResourceRoleSet> rrsList = new ArrayList<>();
        List<Permission> permissionList = this.permissionRepository.selectList(mapBean, null);
        List<String> permissionIds = new ArrayList<>();
        for (Permission permission : permissionList) {
            if (!"1".equals(permission.getStatus())) {
                continue;
            }
            permissionIds.add(permission.getId());
        }
        List<Resource> resourceList = this.resourceRepository.selectPermissionResourcesByPermissionIds(permissionIds);
        for (Resource resource : resourceList) {
            if (!"1".equals(resource.getStatus())) {
                continue;
            }
            List<Role> roleList = this.roleRepository.selectResourceRolesByResource(resource.getId());
            ResourceRoleSet rrs = new ResourceRoleSet(resource, roleList);
            rrsList.add(rrs);
        }
        return rrsList;
    }

    /**
     * Same filtering as selectPermissionRoleSet, but each permission is paired with role ids only.
     */
    public List<PermissionRoleIds> selectPermissionRoleIds(Map<String,Object> mapBean) {
        List<PermissionRoleIds> prsList = new ArrayList<>();
        List<Permission> permissionList = this.permissionRepository.selectList(mapBean, null);
        for (Permission permission : permissionList) {
            if (!"1".equals(permission.getStatus())) {
                continue;
            }
            List<String> roleIds = this.roleRepository.selectPermissionRoleIdsByPermission(permission.getId());
            PermissionRoleIds prs = new PermissionRoleIds(permission, roleIds);
            prsList.add(prs);
        }
        return prsList;
    }

    /**
     * Same two steps as selectPermissionResourceRoleSet, but each resource is paired with role ids
     * only.
     */
    public List<ResourceRoleIds> selectPermissionResourceRoleIds(Map<String,Object> mapBean) {
        List<ResourceRoleIds> rrsList = new ArrayList<>();
        List<Permission> permissionList = this.permissionRepository.selectList(mapBean, null);
        List<String> permissionIds = new ArrayList<>();
        for (Permission permission : permissionList) {
            if (!"1".equals(permission.getStatus())) {
                continue;
            }
            permissionIds.add(permission.getId());
        }
        List<Resource> resourceList = this.resourceRepository.selectPermissionResourcesByPermissionIds(permissionIds);
        for (Resource resource : resourceList) {
            if (!"1".equals(resource.getStatus())) {
                continue;
            }
            List<String> roleIds = this.roleRepository.selectResourceRoleIdsByResource(resource.getId());
            ResourceRoleIds rrs = new ResourceRoleIds(resource, roleIds);
            rrsList.add(rrs);
        }
        return rrsList;
    }

}
