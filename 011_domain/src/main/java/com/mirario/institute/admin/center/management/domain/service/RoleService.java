/*
 * Service for roles that guards unique codes, imports roles, and lists a user's roles. It also
 * keeps a role's links to accounts, groups and permissions in step with a given list. Account and
 * group links go through the private generic relate, which loads the current links by roleId,
 * inserts the missing ones and deletes the rest. Permission links are delegated to
 * RolePermissionService in replace mode.
 */
package com.mirario.institute.admin.center.management.domain.service;

import com.mirario.institute.admin.center.common.entity.ABaseEntity;
import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.repository.BaseJpaRepository;
import com.mirario.institute.admin.center.common.service.ABaseService;
import com.mirario.institute.admin.center.management.domain.entity.AccountRole;
import com.mirario.institute.admin.center.management.domain.entity.GroupRole;
import com.mirario.institute.admin.center.management.domain.entity.Role;
import com.mirario.institute.admin.center.management.domain.entity.RolePermission;
import com.mirario.institute.admin.center.management.domain.model.RoleImportModal;
import com.mirario.institute.admin.center.management.domain.repo.AccountRoleRepository;
import com.mirario.institute.admin.center.management.domain.repo.GroupRoleRepository;
import com.mirario.institute.admin.center.management.domain.repo.RoleRepository;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import javax.transaction.Transactional;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;

/**
 * 角色 服务实现类
 */
@Service
public class RoleService extends ABaseService<Role, RoleRepository> {
	@Autowired
	private RoleRepository roleRepository;
	@Autowired
	private AccountRoleRepository accountRoleRepository;
	@Autowired
	private GroupRoleRepository groupRoleRepository;
	@Autowired
	private RolePermissionService rolePermissionService;

	@Override
	public RoleRepository getRepo() {
		return roleRepository;
	}

	/** True when another role already holds the code; with an id, that record is ignored. */
	public boolean existCode(String code, String id) {
		Role entity = roleRepository.selectByCode(code);
		if (entity != null) {
			// Example: role "ADMIN" stored with id "3". existCode("ADMIN", "3") is false;
			// existCode("ADMIN", "5") and existCode("ADMIN", null) are true.
			return id == null || !entity.getId().equals(id);
		}
		return false;
	}

	@Override
	public Role insert(Role entity) {
		if (existCode(entity.getCode(), null)) {
			throw new RuntimeException("代码已存在，无法新增");
		}
		return super.insert(entity);
	}

	@Override
	public Role update(Role entity) {
		if (existCode(entity.getCode(), entity.getId())) {
			throw new RuntimeException("代码已存在，无法更新");
		}
		return super.update(entity);
	}

	@Transactional
	public void deleteBatch(List<String> ids) {
		// Each id is deleted separately; when called through the Spring proxy they share one
		// transaction.
		ids.forEach(this::deleteById);
	}

	/** The roles of the account, given directly and through its groups, each once. */
	public List<Role> selectByUsername(String username) {
		// The result is copied into a new list so the group roles can be appended. A role given
		// both directly and through a group appears twice before distinctList is applied.
		List<Role> roles = new ArrayList<>(roleRepository.selectAccountRolesByUsername(username));
		roles.addAll(roleRepository.selectAccountGroupRolesByUsername(username));
		return EntityUtils.distinctList(roles);
	}

	public Page<AccountRole> selectRoleAccounts(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean) {
		return accountRoleRepository.selectPageList(loadAll, pageIndex, pageSize, mapBean, null);
	}

	/** Makes the role's accounts exactly those given. */
	@Transactional
	public void relateRoleAccounts(Role role, List<AccountRole> roleAccounts) {
		// The role's accounts are matched by account id. Given AccountRole objects that are
		// inserted get a null id and this role's id.
		relate(accountRoleRepository, role, roleAccounts, AccountRole::getAccountId, AccountRole::setRoleId);
	}

	public Page<GroupRole> selectRoleGroups(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean) {
		return groupRoleRepository.selectPageList(loadAll, pageIndex, pageSize, mapBean, null);
	}

	/** Makes the role's groups exactly those given. */
	@Transactional
	public void relateRoleGroups(Role role, List<GroupRole> roleGroups) {
		relate(groupRoleRepository, role, roleGroups, GroupRole::getGroupId, GroupRole::setRoleId);
	}

	public Page<RolePermission> selectRolePermissions(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean) {
		return rolePermissionService.selectRolePermissions(loadAll, pageIndex, pageSize, mapBean);
	}

	/** Makes the role's permissions exactly those given. */
	@Transactional
	public void relateRolePermissions(Role role, List<RolePermission> rolePermissions) {
		// Only role.getId() is passed on, with append false.
		rolePermissionService.relateRolePermissions(role.getId(), rolePermissions, false);
	}

	/**
	 * Inserts the roles that are new (by id, then code) and updates the others.
	 */
	@Transactional
	public boolean importRole(List<RoleImportModal> roleList) {
		for (RoleImportModal modal : roleList) {
			Role role = EntityUtils.copy(modal, new Role());
			Role roleTmp = null;
			// A blank id skips the id lookup and goes straight to the code.
			if (role.getId() != null && !role.getId().isEmpty()) {
				roleTmp = roleRepository.selectById(role.getId());
			}
			if (roleTmp == null) {
				roleTmp = roleRepository.selectByCode(role.getCode());
			}
			if (roleTmp == null) {
				insert(role);
			} else {
				// Unlike the resource import, a match is updated whatever it belongs to. The
				// imported id is cleared before the imported fields are merged onto the stored
				// role.
				role.setId(null);
				update(EntityUtils.merge(roleTmp, role));
			}
		}
		return true;
	}

	/** Links of the role (by the other side's id): adds the missing ones, removes the others. */
	private <L extends ABaseEntity> void relate(BaseJpaRepository<L> repo, Role role, List<L> links,
			Function<L, String> otherId, BiConsumer<L, String> setRoleId) {
		// Current links are found through the repository's map filter on roleId, so repo must
		// support that key.
		Map<String, Object> mapBean = new HashMap<>();
		mapBean.put("roleId", role.getId());
		Map<String, L> exist = new LinkedHashMap<>();
		for (L link : repo.selectList(mapBean, null)) {
			// Keyed by the other side's id as a string; a null id becomes the text null.
			exist.put(String.format("%s", otherId.apply(link)), link);
		}
		for (L link : links) {
			// Example: role linked to accounts {A1, A2}, given {A2, A3}. A2 is kept, A3 is
			// inserted with this role's id, and A1 is deleted.
			if (exist.remove(String.format("%s", otherId.apply(link))) == null) {
				link.setId(null);
				setRoleId.accept(link, role.getId());
				repo.insert(link);
			}
		}
		// The leftovers are always deleted. There is no append mode here, so an empty list removes
		// every link of the role.
		exist.values().forEach(repo::delete);
	}
}
