/*
 * Manages role groups. Plain reads and writes go straight to RolegroupRepository, while the
 * granted and man-granted page queries first narrow the "ids" filter. For an operator who is
 * neither empty nor a super admin, that filter is limited to the role groups in the operator's
 * list from ManGrantedAccountService. Role membership lives in TB_ROLEGROUP_ROLE through
 * RolegroupRoleRepository. It is read page by page through RoleRepository's native query, edited
 * from add and remove lists, and cleared on delete, which also publishes a RolegroupRemovedEvent.
 * findGrantedRolegroups builds its own native SQL with named parameters instead of going through
 * the specification filter.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.service;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.mirario.institute.common.service.AbstractBaseService;
import com.mirario.institute.common.utils.MapBeanUtils;
import com.mirario.institute.user.authorization.service.sa.event.RolegroupRemovedEvent;
import com.mirario.institute.user.authorization.service.sa.mangranted.entity.ManGrantedAccountRole;
import com.mirario.institute.user.authorization.service.sa.mangranted.service.ManGrantedAccountService;
import com.mirario.institute.user.authorization.service.sa.role.dto.ApplicationRole;
import com.mirario.institute.user.authorization.service.sa.role.repository.RoleRepository;
import com.mirario.institute.user.authorization.service.sa.rolegroup.entity.Rolegroup;
import com.mirario.institute.user.authorization.service.sa.rolegroup.entity.RolegroupRole;
import com.mirario.institute.user.authorization.service.sa.rolegroup.exception.RolegroupException;
import com.mirario.institute.user.authorization.service.sa.rolegroup.modal.GrantedRolegroup;
import com.mirario.institute.user.authorization.service.sa.rolegroup.modal.RolegroupRoleDetail;
import com.mirario.institute.user.authorization.service.sa.rolegroup.modal.RolegroupRoleRemoveModel;
import com.mirario.institute.user.authorization.service.sa.rolegroup.modal.RolegroupRoles;
import com.mirario.institute.user.authorization.service.sa.rolegroup.repository.RolegroupRepository;
import com.mirario.institute.user.authorization.service.sa.rolegroup.repository.RolegroupRoleRepository;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.request.GrantedRolegroupsLoadRequest;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.request.RolegroupRolesGetRequest;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.GrantedRolegroupsLoadResponse;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.RolegroupRemoveResponse;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.data.GrantedRolegroupsLoadResponseData;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.data.RolegroupRemoveResponseData;
import com.mirario.institute.user.authorization.service.sa.utils.CommonUtil;
import com.mirario.institute.user.authorization.service.sa.utils.CurrentUserUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Role groups: CRUD, their roles, and the ones an operator may grant (non super admins only see
 * the role groups they were made delegated admin of).
 */
@Service
public class RolegroupService extends AbstractBaseService implements IRolegroupService {

	/**
	 * In the code shown, only delete uses it, to publish RolegroupRemovedEvent.
	 */
	@Autowired
	private ApplicationEventPublisher applicationEventPublisher;

	@Autowired
	private RolegroupRepository rolegroupRepository;

	@Autowired
	private RolegroupRoleRepository rolegroupRoleRepository;

	@Autowired
	private RoleRepository roleRepository;

	/**
	 * Supplies the operator's grant lists that buildIn turns into an id restriction.
	 */
	@Autowired
	private ManGrantedAccountService manGrantedAccountService;

	@Override
	public Rolegroup selectById(String id) {
		return rolegroupRepository.selectById(id);
	}

	@Override
	@Transactional
	public Rolegroup update(Rolegroup rolegroup) {
		return rolegroupRepository.update(rolegroup);
	}

	@Override
	@Transactional
	public Rolegroup insert(Rolegroup rolegroup) {
		return rolegroupRepository.insert(rolegroup);
	}

	@Override
	public Page<Rolegroup> selectPageList(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		return rolegroupRepository.selectPageList(loadAll, pageIndex, pageSize, mapBean, orderBy);
	}

	@Override
	public Page<Rolegroup> selectGrantedPageList(String operateAccount, boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		// A null filter map is replaced with an empty one so buildIn has a map to write "ids"
		// into.
		if (mapBean == null) {
			mapBean = Maps.newHashMap();
		}
		// An empty operator or a super admin skips the restriction and sees every role group the
		// other filters match.
		if (StringUtils.isNotEmpty(operateAccount) && !CommonUtil.isSuperAdmin(operateAccount)) {
			// Uses the list of role groups the operator can grant.
			buildIn(manGrantedAccountService.loadCanGrantRolesByAccountId(operateAccount), mapBean);
		}
		return rolegroupRepository.selectPageList(loadAll, pageIndex, pageSize, mapBean, orderBy);
	}

	@Override
	public Page<Rolegroup> selectManGrantedPageList(String operateAccount, boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		// The same steps as selectGrantedPageList, except that the restricting list comes from
		// loadCanManGrantRolesByAccountId.
		if (mapBean == null) {
			mapBean = Maps.newHashMap();
		}
		if (StringUtils.isNotEmpty(operateAccount) && !CommonUtil.isSuperAdmin(operateAccount)) {
			buildIn(manGrantedAccountService.loadCanManGrantRolesByAccountId(operateAccount), mapBean);
		}
		return rolegroupRepository.selectPageList(loadAll, pageIndex, pageSize, mapBean, orderBy);
	}

	/**
	 * Limits "ids" to the role groups in the grant list; with none, no role group matches.
	 */
	private void buildIn(List<ManGrantedAccountRole> canGrantRoles, Map<String, Object> mapBean) {
		// Only entries of type "Rolegroup" count, and their rolePk is taken as the role group id;
		// for example, entries (Role, r1), (Rolegroup, g1) and (Rolegroup, g2) give [g1, g2]. A
		// null list is treated as empty.
		List<String> rolegroupIds = canGrantRoles == null ? Lists.newArrayList() : canGrantRoles.stream()
			.filter(manGrantedAccountRole -> "Rolegroup".equals(manGrantedAccountRole.getRoleType()))
			.map(ManGrantedAccountRole::getRolePk).collect(Collectors.toList());
		if (rolegroupIds.isEmpty()) {
			// The early return means any ids the caller supplied are overwritten, not checked.
			mapBean.put("ids", new String[] { "" });
			return;
		}
		// Ids the caller already asked for must all come from the grant list; otherwise the method
		// fails instead of quietly dropping them.
		String[] ids = MapBeanUtils.getStringValues(mapBean, "ids");
		if (ids != null && ids.length > 0) {
			// Example: with a grant list of [g1, g2], requested ids [g1, g3] throw because g3 is
			// outside it, while [g2] passes and stays the filter unchanged.
			if (!rolegroupIds.containsAll(Arrays.asList(ids))) {
				throw new RolegroupException().newInstance(-1, "ids(%s).do.not.in.(%s)", StringUtils.join(ids, ","), StringUtils.join(rolegroupIds, ","));
			}
		} else {
			// With no requested ids, the filter becomes the whole grant list.
			mapBean.put("ids", rolegroupIds.toArray(new String[0]));
		}
	}

	/**
	 * One page of the roles of the role group, as a single RolegroupRoles; a roleName narrows them.
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public Page<RolegroupRoles> getRolesByRolegroupId(String rolegroupId, RolegroupRolesGetRequest request) {
		// A null request or loadAll reads everything as page 0 with a page size of
		// Integer.MAX_VALUE; otherwise the request's index and size are used as given.
		int pageIndex = request == null || request.isLoadAll() ? 0 : request.getPageIndex();
		int pageSize = request == null || request.isLoadAll() ? Integer.MAX_VALUE : request.getPageSize();
		// An empty roleName becomes null so the query's name filter can be skipped.
		String roleName = request == null || StringUtils.isEmpty(request.getRoleName()) ? null : request.getRoleName();
		PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);
		// Rows come back as maps keyed by the query's column aliases; the loop below reads them by
		// those keys.
		Page<Map> page = roleRepository.auditRolegroupIncludeRoles(false, rolegroupId, roleName, pageRequest);
		List<ApplicationRole> roles = new ArrayList<>();
		// Only the role id, name and description, the application id and name, and the business
		// domain id are copied; other ApplicationRole fields stay unset.
		for (Map row : page.getContent()) {
			ApplicationRole role = new ApplicationRole();
			role.setRoleId(MapBeanUtils.getString(row, "roleId"));
			role.setRoleName(MapBeanUtils.getString(row, "roleName"));
			role.setRoleDescription(MapBeanUtils.getString(row, "roleDescription"));
			role.setApplicationId(MapBeanUtils.getString(row, "applicationId"));
			role.setApplicationName(MapBeanUtils.getString(row, "applicationName"));
			role.setBusinessDomainId(MapBeanUtils.getString(row, "businessDomainId"));
			roles.add(role);
		}
		// The page always holds one element wrapping this page's roles, while its total counts
		// roles, not elements; for example, 45 roles at a size of 20 give page 0 with one
		// RolegroupRoles of 20 roles and a total of 45.
		return new PageImpl<>(Collections.singletonList(new RolegroupRoles(rolegroupId, roles)), pageRequest, page.getTotalElements());
	}

	/**
	 * Links the roles to add that are not linked yet and unlinks the roles to remove.
	 */
	@Override
	@Transactional
	public RolegroupRoleDetail associateRolesByRolegroupId(String rolegroupId, List<String> grantRoleIds, List<String> revokeRoleIds) {
		// Reads every current link of the group once; that result feeds both the duplicate check
		// and the choice of links to remove.
		List<RolegroupRole> links = rolegroupRoleRepository.findByRoleIdOrRolegroupId(null, rolegroupId);
		// Set.add returns false for an id already present, so a role that is already linked, or
		// repeated in grantRoleIds, is inserted only once.
		Set<String> linkedRoleIds = links.stream().map(RolegroupRole::getRoleId).collect(Collectors.toSet());
		List<RolegroupRole> added = new ArrayList<>();
		if (grantRoleIds != null) {
			for (String roleId : grantRoleIds) {
				// Example: existing links {r1} and grantRoleIds [r1, r2, r2] insert a single link,
				// for r2.
				if (linkedRoleIds.add(roleId)) {
					RolegroupRole link = new RolegroupRole();
					link.setRolegroupId(rolegroupId);
					link.setRoleId(roleId);
					added.add(rolegroupRoleRepository.insert(link));
				}
			}
		}
		// Removals are picked from the links read before any insert, so only links that existed
		// before this call can be removed; a null revoke list removes nothing.
		List<RolegroupRole> removed = links.stream()
			.filter(link -> revokeRoleIds != null && revokeRoleIds.contains(link.getRoleId()))
			.collect(Collectors.toList());
		rolegroupRoleRepository.deleteInBatch(removed);
		// Returns the inserted links as stored and the links that were deleted.
		return new RolegroupRoleDetail(added, removed);
	}

	/**
	 * Marks the role group deleted, drops its role links and raises RolegroupRemovedEvent, whose
	 * listener revokes its grants.
	 */
	@Override
	@Transactional
	public RolegroupRemoveResponse delete(Rolegroup rolegroup) {
		// The flag is set on the passed object before it goes to remove.
		rolegroup.setDeleted(true);
		Rolegroup ret = rolegroupRepository.remove(rolegroup);
		// Looks up the links by the id of the object remove returned, then deletes all of them in
		// one batch.
		List<RolegroupRole> links = rolegroupRoleRepository.findByRoleIdOrRolegroupId(null, ret.getId());
		rolegroupRoleRepository.deleteInBatch(links);
		// Published inside the transaction, after the links are deleted, carrying the removed
		// group and the acting account id from CurrentUserUtil.
		applicationEventPublisher.publishEvent(new RolegroupRemovedEvent(ret, CurrentUserUtil.currentUserAccountId()));
		// The response lists the deleted links; the model's other two parts are left null.
		RolegroupRemoveResponseData data = RolegroupRemoveResponseData.build(ret).of(new RolegroupRoleRemoveModel(links, null, null));
		return new RolegroupRemoveResponse(data);
	}

	/**
	 * The role groups the account was made delegated admin of (every one for a super admin),
	 * narrowed by ids and a keyword.
	 */
	@Override
	public GrantedRolegroupsLoadResponse findGrantedRolegroups(String operateAccount, GrantedRolegroupsLoadRequest request) {
		// distinct drops duplicate groups that the optional join yields when an operator has
		// several grant rows for the same group.
		String sql = "select distinct rg.ID as id, rg.CODE as code, rg.NAME as name, rg.DESCRIPTION as description, rg.ENABLED as enabled "
			+ "from TB_ROLEGROUP rg ";
		Map<String, Object> params = Maps.newHashMap();
		// The join to the operator's undeleted "Rolegroup" grants is added only for a non-empty
		// operator who is not a super admin; otherwise every undeleted group qualifies.
		if (StringUtils.isNotEmpty(operateAccount) && !CommonUtil.isSuperAdmin(operateAccount)) {
			sql = sql + "inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK = rg.ID and man.ROLE_TYPE = 'Rolegroup' and man.DELETED = 0 "
				+ "and man.ACCOUNT_ID = :operateAccount ";
			params.put("operateAccount", operateAccount);
		}
		// The WHERE clause is appended after the optional join, so the order of these appends must
		// be kept.
		sql = sql + "where rg.DELETED = 0 ";
		if (request != null) {
			// An empty id list adds no condition, so it does not narrow the result.
			if (request.getRolegroupIds() != null && !request.getRolegroupIds().isEmpty()) {
				sql = sql + "and rg.ID in (:rolegroupIds) ";
				params.put("rolegroupIds", request.getRolegroupIds());
			}
			if (StringUtils.isNotEmpty(request.getRolegroupKey())) {
				sql = sql + "and (rg.NAME like :rolegroupKey or rg.CODE like :rolegroupKey) ";
				// The key is wrapped in % on both sides for a contains match on name or code; for
				// example, "adm" matches "sysadmin".
				params.put("rolegroupKey", "%" + request.getRolegroupKey() + "%");
			}
		}
		GrantedRolegroupsLoadResponseData data = new GrantedRolegroupsLoadResponseData();
		// The select aliases id, code, name, description and enabled name fields of
		// GrantedRolegroup; no paging or ordering arguments are passed.
		data.setGrantedRolegroups(nativeQueryListModel(GrantedRolegroup.class, sql, params, null, null, null));
		return new GrantedRolegroupsLoadResponse(data);
	}

}
