/*
 * Role operations for a backend-for-frontend layer. Most public methods pass their arguments to
 * the remote role client, log the returned JSON at debug level, and convert it to a typed response
 * with fastjson. The two paged role-model queries work in several steps. They first query
 * applications filtered by business domain and system. They then limit the role query to those
 * application ids and add deleted=false. Each returned Role is copied into a RoleModel and given
 * its application name and granted account and group counts from GrantedService. The application
 * map built in the first step must exist before the enrichment step that reads it.
 */
package com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.role;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.mirario.institute.authx.service.bff.base.utils.MapBeanUtils;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedRoleAccountCount;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedRoleGroupCount;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.role.RoleModel;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.application.Application;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.role.Role;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.role.RoleRemoteFeignClient;
import com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.application.ApplicationService;
import com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.granted.GrantedService;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.application.ApplicationQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role.ApplicationRolesGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role.ApplicationRolesLoadRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role.GrantedApplicationRolesLoadRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role.RoleCreateRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role.RoleQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role.RoleUpdateGrantRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role.RoleUpdateRequest;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.application.ApplicationQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedRoleAccountCountResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedRoleGroupCountResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.role.RoleModelQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.role.RoleQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.application.ApplicationQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedRoleAccountCountResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedRoleGroupCountResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role.ApplicationRolesLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role.GrantedApplicationRolesLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role.ManApplicationRolesLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role.RoleCreateResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role.RoleLoadApplicationRolesResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role.RoleLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role.RoleModelQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role.RoleQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role.RoleSyncApplicationRolesResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role.RoleUpdateResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * Spring singleton bean; its only instance fields are the three injected collaborators, and the
 * methods keep all per-call data in local variables.
 */
@Service
public class RoleService {

	private static final Logger log = LoggerFactory.getLogger(RoleService.class);
	
	/**
	 * 可授权的角色
	 */
	public static final String CAN_GRANT_ROLE = "CAN_GRANT_ROLE";
	
	/**
	 * 可管理授权的角色
	 */
	public static final String CAN_MAN_GRANT_ROLE = "CAN_MAN_GRANT_ROLE";
	
	/**
	 * 自身拥有的角色
	 */
	public static final String ROLE = "ROLE";

	/**
	 * Remote client for role data; every public method except the two paged role-model queries is
	 * a thin wrapper over one call on it.
	 */
	@Autowired
	private RoleRemoteFeignClient roleRemoteFeignClient;

	@Autowired
	private ApplicationService applicationService;
	
	@Autowired
	private GrantedService grantedService;
	
	/**
	 * Forwards the request as is; toJavaObject maps the JSON fields onto RoleQueryResponse by
	 * property name.
	 */
	public RoleQueryResponse selectPageList(RoleQueryRequest roleQueryRequest) {
		JSONObject jsonObject = roleRemoteFeignClient.selectPageList(roleQueryRequest);		
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(RoleQueryResponse.class);
	}
	
	/**
	 * 查询所有可授权的角色
	 * @param operateAccount
	 * @param roleQueryRequest
	 * @return
	 */
	public RoleQueryResponse selectCanGrantPageList(String operateAccount, RoleQueryRequest roleQueryRequest) {
		// The operating account is sent to the remote call alongside the query; this service adds
		// no filtering of its own.
		JSONObject jsonObject = roleRemoteFeignClient.selectCanGrantPageList(operateAccount, roleQueryRequest);		
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(RoleQueryResponse.class);
	}
	
	/**
	 * 查询所有可管理授权的角色
	 * @param operateAccount
	 * @param roleQueryRequest
	 * @return
	 */
	public RoleQueryResponse selectCanManGrantPageList(String operateAccount, RoleQueryRequest roleQueryRequest) {
		// Same shape as selectCanGrantPageList, but it calls the remote management-grant query.
		JSONObject jsonObject = roleRemoteFeignClient.selectCanManGrantPageList(operateAccount, roleQueryRequest);		
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(RoleQueryResponse.class);
	}
	
	/**
	 * 查询所有可授权的或可管理授权的应用角色
	 * @param operateAccount
	 * @param roleQueryRequest
	 * @param canGrantType
	 * @return
	 */
	public RoleModelQueryResponse findApplicationRolesByManGranted(String operateAccount, RoleQueryRequest roleQueryRequest, String canGrantType) {
		// Spring Assert throws IllegalArgumentException with this message when the request is
		// null, before any remote call.
		Assert.notNull(roleQueryRequest, "roleQueryRequest.is.null");
		
		RoleModelQueryResponse roleModelQueryResponse = new RoleModelQueryResponse();
		
		// Only non-empty businessDomainId and systemId values are copied into the application
		// filter; missing or empty values are left out rather than sent as empty strings.
		Map<String, Object> mapBean = roleQueryRequest.getMapBean();
		Map<String, Object> applicationMapBean = Maps.newHashMap();

		if (StringUtils.isNotEmpty(MapBeanUtils.getString(mapBean, "businessDomainId"))) {
			applicationMapBean.put("businessDomainId", MapBeanUtils.getString(mapBean, "businessDomainId"));
		}
		if (StringUtils.isNotEmpty(MapBeanUtils.getString(mapBean, "systemId"))) {
			applicationMapBean.put("systemId", MapBeanUtils.getString(mapBean, "systemId"));
		}
		
		// Same application request shape as in findApplicationRoles, so both queries resolve
		// applications the same way.
		ApplicationQueryRequest applicationQueryRequest = new ApplicationQueryRequest(true, 0, 0, applicationMapBean, null);
	
		ApplicationQueryResponse applicationQueryResponse = applicationService.query(applicationQueryRequest);		

		// Only a non-null response with a non-zero code ends early, and the caller then gets a
		// response with no data set.
		if (applicationQueryResponse != null && applicationQueryResponse.getCode() != 0) {
			return roleModelQueryResponse;
		}
		
		// Filled as a side effect of getApplicationIds and read later by setRoleGrantedInfo to set
		// application names.
		Map<String, Application> mapApplication = new HashMap<>();
		List<String> applicationIds = getApplicationIds(applicationQueryResponse, mapApplication);
		
		Map<String, Object> roleMapBean;
		// When the caller supplied a map, that same map is reused, so the keys added below also
		// appear in the caller's request object.
		if (roleQueryRequest.getMapBean() == null) {
			roleMapBean = Maps.newHashMap();
		} else {
			roleMapBean = roleQueryRequest.getMapBean();
		}
		
		// Keys are added after the caller's filters and overwrite any caller value under the same
		// name; an empty applicationIds list is still sent when no application matched.
		roleMapBean.put("deleted", false);
		roleMapBean.put("applicationIds", applicationIds);
		
		roleQueryRequest.setMapBean(roleMapBean);
				
		RoleQueryResponse roleQueryResponse = null;
		
		// Chooses the remote query by canGrantType. Any other value, including null, an empty
		// string or ROLE, leaves roleQueryResponse null, so the method returns the empty response.
		if (StringUtils.isNotEmpty(canGrantType)) {
			if (canGrantType.equals(CAN_GRANT_ROLE)) {
				roleQueryResponse = selectCanGrantPageList(operateAccount, roleQueryRequest);
			} else if (canGrantType.equals(CAN_MAN_GRANT_ROLE)){
				roleQueryResponse = selectCanManGrantPageList(operateAccount, roleQueryRequest);
			}
		}
		
		// Code 0 means success; otherwise the empty response is returned with no data.
		if (roleQueryResponse != null && roleQueryResponse.getCode() == 0) {
			List<Role> roles = roleQueryResponse.getData().getItems();
			List<RoleModel> roleModels = new ArrayList<RoleModel>();
			// getRoleIds fills roleModels in the same order as the ids it returns, which keeps
			// both lists aligned for setRoleGrantedInfo.
			List<String> roleIds = getRoleIds(roles, roleModels);
			setRoleGrantedInfo(operateAccount, roleIds, roleModels, mapApplication);
			
			// Page index and size come from the request; wrapperRoleModelPage then sets the
			// enriched models and the remote page counters (current item count, page count, record
			// count).
			RoleModelQueryResponseData roleModelQueryResponseData = RoleModelQueryResponseData.of(roleQueryRequest.getPageIndex(), roleQueryRequest.getPageSize(), null, null);
			
			roleModelQueryResponseData.wrapperRoleModelPage(roleModels, roleQueryResponse.getData().getCurrentItemCount(), roleQueryResponse.getData().getPageCount(), roleQueryResponse.getData().getRecordCount());
			
			roleModelQueryResponse.setData(roleModelQueryResponseData);
			
			return roleModelQueryResponse;
		}
		return roleModelQueryResponse;
	}
	
	/**
	 * Loads the roles of one application through the remote client.
	 */
	public RoleLoadApplicationRolesResponse findByApplicationId(String applicationId) {
		JSONObject jsonObject = roleRemoteFeignClient.findByApplicationId(applicationId);		
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(RoleLoadApplicationRolesResponse.class);
	}
	
	/**
	 * Asks the remote client to sync roles for one application and converts its reply.
	 */
	public RoleSyncApplicationRolesResponse syncByApplicationId(String applicationId) {
		JSONObject jsonObject = roleRemoteFeignClient.syncByApplicationId(applicationId);		
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(RoleSyncApplicationRolesResponse.class);
	}
	
	/**
	 * Unlike the other wrappers, this method turns both a null reply and any exception into a null
	 * return, so callers must null-check the result.
	 */
	public RoleLoadResponse get(String id) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject = roleRemoteFeignClient.get(id);
			if (jsonObject == null) {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(RoleLoadResponse.class);
	}
	@SneakyThrows
	public RoleCreateResponse create(RoleCreateRequest roleCreateRequest) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject = roleRemoteFeignClient.create(roleCreateRequest);
		} catch (Exception e) {
			throw new Exception("角色代码重复，请更换其他角色代码重试");
		}		
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(RoleCreateResponse.class);
	}
	
	/**
	 * Grant settings are updated through a separate remote call from update, and no error mapping
	 * is done here.
	 */
	public RoleUpdateResponse updateGrant(String id, RoleUpdateGrantRequest updateGrantRequest) {
		JSONObject jsonObject = roleRemoteFeignClient.updateGrant(id, updateGrantRequest);
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(RoleUpdateResponse.class);
	}
	
	/**
	 * Same error handling as create: any remote failure is rethrown with the duplicate-role-code
	 * message.
	 */
	@SneakyThrows
	public RoleUpdateResponse update(String id, RoleUpdateRequest roleUpdateRequest) {
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject = roleRemoteFeignClient.update(id, roleUpdateRequest);
		} catch (Exception e) {
			throw new Exception("角色代码重复，请更换其他角色代码重试");
		}
		
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(RoleUpdateResponse.class);
	}
	
	/**
	 * The remote delete reply is converted to the same response type as update.
	 */
	public RoleUpdateResponse delete(String id) {
		JSONObject jsonObject = roleRemoteFeignClient.delete(id);
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(RoleUpdateResponse.class);
	}
	/**
	 * 查询所有应用角色
	 * @param operateAccount
	 * @param applicationRolesGetRequest
	 * @return
	 */
	public RoleModelQueryResponse findApplicationRoles(String operateAccount, ApplicationRolesGetRequest applicationRolesGetRequest) {
		// Builds a fresh RoleQueryRequest from the flat request fields, so, unlike
		// findApplicationRolesByManGranted, the caller's objects are not changed.
		Assert.notNull(applicationRolesGetRequest, "applicationRolesGetRequest.is.null");
		
		RoleModelQueryResponse roleModelQueryResponse = new RoleModelQueryResponse();
		
		// isLoadAll returns a primitive boolean, which is boxed here and passed on unchanged to
		// the role query.
		Boolean loadAll = applicationRolesGetRequest.isLoadAll();
		Integer pageIndex = applicationRolesGetRequest.getPageIndex();
		Integer pageSize = applicationRolesGetRequest.getPageSize();
		
		// Same application filter as findApplicationRolesByManGranted: only non-empty
		// businessDomainId and systemId are included.
		Map<String, Object> applicationMapBean = Maps.newHashMap();

		if (StringUtils.isNotEmpty(applicationRolesGetRequest.getBusinessDomainId())) {
			applicationMapBean.put("businessDomainId", applicationRolesGetRequest.getBusinessDomainId());
		}
		if (StringUtils.isNotEmpty(applicationRolesGetRequest.getSystemId())) {
			applicationMapBean.put("systemId", applicationRolesGetRequest.getSystemId());
		}
		
		ApplicationQueryRequest applicationQueryRequest = new ApplicationQueryRequest(true, 0, 0, applicationMapBean, null);
		ApplicationQueryResponse applicationQueryResponse = applicationService.query(applicationQueryRequest);		

		// A non-zero application query code returns the empty response before any role query is
		// made.
		if (applicationQueryResponse != null && applicationQueryResponse.getCode() != 0) {
			return roleModelQueryResponse;
		}
		
		Map<String, Application> mapApplication = new HashMap<>();
		List<String> applicationIds = getApplicationIds(applicationQueryResponse, mapApplication);
		
		RoleQueryRequest roleQueryRequest = new RoleQueryRequest();
				
		roleQueryRequest.setLoadAll(loadAll);
		roleQueryRequest.setPageIndex(pageIndex);
		roleQueryRequest.setPageSize(pageSize);
		
		Map<String, Object> roleMapBean = Maps.newHashMap();

		roleMapBean.put("deleted", false);
		roleMapBean.put("applicationIds", applicationIds);

		// Role key is sent under the name keyword, and description only when it is non-empty.
		if (StringUtils.isNotEmpty(applicationRolesGetRequest.getRoleKey())) {
			roleMapBean.put("keyword", applicationRolesGetRequest.getRoleKey());
		}
		
		if (StringUtils.isNotEmpty(applicationRolesGetRequest.getRoleDescription())) {
			roleMapBean.put("description", applicationRolesGetRequest.getRoleDescription());
		}
		// The ids filter is added only for a non-null, non-empty array, so an empty array adds no
		// id restriction on this side.
		if (applicationRolesGetRequest.getIds() != null && applicationRolesGetRequest.getIds().length > 0) {
			roleMapBean.put("ids", applicationRolesGetRequest.getIds());
		}
		
		roleQueryRequest.setMapBean(roleMapBean);		
				
		// Uses the unscoped page query; operateAccount is used only later, for the granted-count
		// statistics.
		RoleQueryResponse roleQueryResponse = selectPageList(roleQueryRequest);
		
		if (roleQueryResponse != null && roleQueryResponse.getCode() == 0) {
			List<Role> roles = roleQueryResponse.getData().getItems();
			List<RoleModel> roleModels = new ArrayList<RoleModel>();
			List<String> roleIds = getRoleIds(roles, roleModels);
			setRoleGrantedInfo(operateAccount, roleIds, roleModels, mapApplication);
			
			RoleModelQueryResponseData roleModelQueryResponseData = RoleModelQueryResponseData.of(pageIndex, pageSize, null, null);
			
			roleModelQueryResponseData.wrapperRoleModelPage(roleModels, roleQueryResponse.getData().getCurrentItemCount(), roleQueryResponse.getData().getPageCount(), roleQueryResponse.getData().getRecordCount());
			
			roleModelQueryResponse.setData(roleModelQueryResponseData);
			
			return roleModelQueryResponse;
		}
		return roleModelQueryResponse;
	}
	/**
	 * Overload that forwards an ApplicationRolesLoadRequest straight to the remote client, with no
	 * application lookup or enrichment.
	 */
	public ApplicationRolesLoadResponse findApplicationRoles(ApplicationRolesLoadRequest applicationRolesLoadRequest){
		JSONObject jsonObject = roleRemoteFeignClient.findApplicationRoles(applicationRolesLoadRequest);
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(ApplicationRolesLoadResponse.class);
	}
	
	/**
	 * Passes the list of management grant ids to the remote call as is.
	 */
	public ManApplicationRolesLoadResponse manApplicationRolesByMGAR(List<String> manGrantedIds) {
		JSONObject jsonObject = roleRemoteFeignClient.manApplicationRolesByMGAR(manGrantedIds);
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(ManApplicationRolesLoadResponse.class);
	}
	
	/**
	 * 查询自身拥有的应用角色
	 * @param operateAccount
	 * @param grantedApplicationRolesLoadRequest
	 * @return
	 */
	public GrantedApplicationRolesLoadResponse findGrantedApplicationRoles(String operateAccount, GrantedApplicationRolesLoadRequest grantedApplicationRolesLoadRequest) {
		// Roles the operating account itself holds, loaded by one remote call and converted.
		JSONObject jsonObject = roleRemoteFeignClient.findGrantedApplicationRoles(operateAccount, grantedApplicationRolesLoadRequest);
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(GrantedApplicationRolesLoadResponse.class);
	}	
	
	/**
	 * Returns the ids of the matched applications in response order and puts each application into
	 * mapApplication under its id. Null data, null items or an empty list return an empty list and
	 * leave the map unchanged. A repeated id appears twice in the list, and the map keeps the
	 * later application.
	 */
	private List<String> getApplicationIds(ApplicationQueryResponse applicationQueryResponse, Map<String, Application> mapApplication) {
		List<String> applicationIds = Lists.newArrayList();
		List<Application> applications = Lists.newArrayList();
		if (applicationQueryResponse.getData() != null) {
			applications = applicationQueryResponse.getData().getItems();
		}
		if (applications != null && !applications.isEmpty())
			applications.stream().forEach(application -> {
				applicationIds.add(application.getId());
				mapApplication.put(application.getId(), application);
			});
		return applicationIds;
	}
	
	/**
	 * Copies each Role into a new RoleModel by matching property names and returns the role ids.
	 * Because a model is added even when copying throws, roleModels always grows by exactly
	 * roles.size(), in the same order as the ids.
	 */
	private List<String> getRoleIds(List<Role> roles, List<RoleModel> roleModels) {
		return roles.stream().map(role -> {
			RoleModel roleModel = new RoleModel();
			try {
				BeanUtils.copyProperties(role, roleModel);
			} catch (Exception e) {
				e.printStackTrace();
			}
			roleModels.add(roleModel);
			return role.getId();
		}).collect(Collectors.toList());
	}	
	
	/**
	 * Adds two granted-count statistics to each model: accounts per role and groups per role. Both
	 * lists are indexed by role id, and a later entry with the same id replaces an earlier one.
	 * For example, roleIds [r1, r2] with account counts [{r1, 5}] give r1 an account number of 5
	 * and r2 an account number of 0. Any exception is printed and swallowed, which can leave the
	 * models partly enriched, but the calling query still returns.
	 */
	private void setRoleGrantedInfo(String operateAccount, List<String> roleIds, List<RoleModel> roleModels, Map<String, Application> mapApplication) {
		try {
			GrantedRoleAccountCountResponse grantedRoleAccountCountResponse = grantedService.statGrantedRoleAccountCount(operateAccount, roleIds);
			GrantedRoleGroupCountResponse grantedRoleGroupCountResponse = grantedService.statGrantedRoleGroupCount(operateAccount, roleIds);
			
			Map<String, GrantedRoleAccountCount> mapGrantedAccountRoleCount = new HashMap<String, GrantedRoleAccountCount>();
			Map<String, GrantedRoleGroupCount> mapGrantedGroupRoleCount = new HashMap<String, GrantedRoleGroupCount>();
			
			// A failed or empty statistics reply simply leaves its map empty, so every role then
			// gets the default value.
			if (grantedRoleAccountCountResponse != null && grantedRoleAccountCountResponse.getCode() == 0) {
				if (grantedRoleAccountCountResponse.getData() != null) {
					List<GrantedRoleAccountCount> grantedRoleAccountCounts = grantedRoleAccountCountResponse.getData().getGrantedRoleAccountCounts();
					for (GrantedRoleAccountCount grantedRoleAccountCount : grantedRoleAccountCounts) {
						mapGrantedAccountRoleCount.put(grantedRoleAccountCount.getRoleId(), grantedRoleAccountCount);
					}
				}
			}
			if (grantedRoleGroupCountResponse != null && grantedRoleGroupCountResponse.getCode() == 0) {
				if (grantedRoleGroupCountResponse.getData() != null) {
					List<GrantedRoleGroupCount> grantedRoleGroupCounts = grantedRoleGroupCountResponse.getData().getGrantedRoleGroupCounts();
					for (GrantedRoleGroupCount grantedRoleGroupCount : grantedRoleGroupCounts) {
						mapGrantedGroupRoleCount.put(grantedRoleGroupCount.getRoleId(), grantedRoleGroupCount);
					}
				}
			}
			// Account number and application name are reset before lookup, so roles without a
			// match end with 0 and null. The group number is written only when a group count entry
			// exists for the role.
			for (RoleModel roleModel: roleModels) {
				roleModel.setGrantedAccountNum(0L);
				roleModel.setApplicationName(null);
				if (mapApplication.containsKey(roleModel.getApplicationId())) {
					Application application = mapApplication.get(roleModel.getApplicationId());
					roleModel.setApplicationName(application == null ? null : application.getName());
				}
				if (mapGrantedAccountRoleCount.containsKey(roleModel.getId())) {
					GrantedRoleAccountCount count = mapGrantedAccountRoleCount.get(roleModel.getId());
					roleModel.setGrantedAccountNum(count == null ? 0L : count.getAccountCount());
				}
				if (mapGrantedGroupRoleCount.containsKey(roleModel.getId())) {
					GrantedRoleGroupCount count = mapGrantedGroupRoleCount.get(roleModel.getId());
					roleModel.setGrantedGroupNum(count == null ? 0L : count.getGroupCount());					
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes the filter map to the remote list call and returns its raw maps without converting
	 * them to a typed response.
	 */
	public List<Map> list(Map<String, Object> querys) {
		List<Map> list = roleRemoteFeignClient.list(querys);
		log.debug(list.toString());
		return list;
	}
	
}
