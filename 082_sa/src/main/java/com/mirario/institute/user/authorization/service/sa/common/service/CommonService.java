/*
 * Builds trees of nested maps from native SQL queries: business domains whose "children" are
 * systems, optionally with applications under each system, and for the role trees, role lists from
 * RoleService under the leaves. The public methods delegate to getBusinessSystemTree or
 * getBusinessSystemApplicationTree and wrap the result in a response object. Those two builders
 * start from "where 1=1" queries and pass each one, with a fresh parameter map, to a get*Params
 * helper that appends optional " and …" filters and fills the named parameters. They then run it
 * through the inherited nativeQueryListMap.
 */
package com.mirario.institute.user.authorization.service.sa.common.service;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.mirario.institute.common.service.AbstractBaseService;
import com.mirario.institute.common.utils.MapBeanUtils;
import com.mirario.institute.user.authorization.service.sa.common.vo.request.BusinessSystemApplicationRoleTreeRequest;
import com.mirario.institute.user.authorization.service.sa.common.vo.request.BusinessSystemApplicationTreeRequest;
import com.mirario.institute.user.authorization.service.sa.common.vo.request.BusinessSystemRoleTreeRequest;
import com.mirario.institute.user.authorization.service.sa.common.vo.request.BusinessSystemTreeRequest;
import com.mirario.institute.user.authorization.service.sa.common.vo.request.GcommonBusinessSystemTreeRequest;
import com.mirario.institute.user.authorization.service.sa.common.vo.response.BusinessSystemApplicationRoleTreeResponse;
import com.mirario.institute.user.authorization.service.sa.common.vo.response.BusinessSystemApplicationTreeResponse;
import com.mirario.institute.user.authorization.service.sa.common.vo.response.BusinessSystemRoleTreeResponse;
import com.mirario.institute.user.authorization.service.sa.common.vo.response.BusinessSystemTreeResponse;
import com.mirario.institute.user.authorization.service.sa.common.vo.response.GcommonBusinessSystemTreeResponse;
import com.mirario.institute.user.authorization.service.sa.common.vo.response.data.BusinessSystemApplicationRoleTreeResponseData;
import com.mirario.institute.user.authorization.service.sa.common.vo.response.data.BusinessSystemApplicationTreeResponseData;
import com.mirario.institute.user.authorization.service.sa.common.vo.response.data.BusinessSystemRoleTreeResponseData;
import com.mirario.institute.user.authorization.service.sa.common.vo.response.data.BusinessSystemTreeResponseData;
import com.mirario.institute.user.authorization.service.sa.common.vo.response.data.GcommonBusinessSystemTreeResponseData;
import com.mirario.institute.user.authorization.service.sa.role.service.RoleService;
import com.mirario.institute.user.authorization.service.sa.role.vo.request.RolesLoadRequest;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.RolesLoadResponse;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CommonService extends AbstractBaseService {

	private static final Logger log = LoggerFactory.getLogger(CommonService.class);
	
	/**
	 * Supplies the role lists placed under the leaf nodes of the two role trees.
	 */
	@Autowired
	private RoleService roleService;
	
	/**
	 * 业务角色树
	 * 
	 * @param businessSystemRoleTreeRequest
	 */
	public BusinessSystemRoleTreeResponse businessSystemRoleTree(BusinessSystemRoleTreeRequest businessSystemRoleTreeRequest) {		

		BusinessSystemRoleTreeResponseData businessSystemRoleTreeResponseData = new BusinessSystemRoleTreeResponseData();

		//获取业务树
		List<Map> list = getBusinessSystemTree(businessSystemRoleTreeRequest.getBusinessIds(),
				businessSystemRoleTreeRequest.getBusinessKey(),businessSystemRoleTreeRequest.getSystemIds(),businessSystemRoleTreeRequest.getSystemKey());
		// One request object is reused for every node; only the role key is fixed here, and the
		// system id is overwritten before each findRoles call.
		RolesLoadRequest rolesLoadRequest = new RolesLoadRequest();
		rolesLoadRequest.setRoleKey(businessSystemRoleTreeRequest.getRoleKey());
		// For an empty tree setMaps is never called, so the response data keeps whatever its
		// constructor set.
		if (list != null && !list.isEmpty()) {
			List<Map> resultList = list.stream().map(parent -> {
				Map map = Maps.newConcurrentMap(); 
				List<Map> childrenList = Lists.newArrayList();
				// Walks the systems under one business; "children" is read with an empty list as
				// the default, so a business with no systems gets an empty children list.
				for (Object children : MapBeanUtils.getList(parent, "children", Lists.newArrayList())) {
					map = (Map) children;
					rolesLoadRequest.setSystemIds(MapBeanUtils.getString(map, "id"));
					RolesLoadResponse rolesLoadResponse = roleService.findRoles(rolesLoadRequest);
					// Roles replace the system's children only when findRoles returns code 0;
					// otherwise the system is kept with no role children.
					if(rolesLoadResponse.getCode() ==0) {
						map.put("children", rolesLoadResponse.getData().getRoles());
					}

					childrenList.add(map);
				};
				// The business map is changed in place and returned, so the result holds the same
				// map objects the tree query produced.
				parent.put("children", childrenList);
				return parent;
			}).collect(Collectors.toList());
			businessSystemRoleTreeResponseData.setMaps(resultList);
		}
		
		return new BusinessSystemRoleTreeResponse(businessSystemRoleTreeResponseData);		
	}	
	
	/**
	 * 业务应用角色树
	 * 
	 * @param request
	 */
	public BusinessSystemApplicationRoleTreeResponse businessSystemApplicationRoleTree(BusinessSystemApplicationRoleTreeRequest request) {		
	
		BusinessSystemApplicationRoleTreeResponseData businessSystemApplicationRoleTreeResponseData = new BusinessSystemApplicationRoleTreeResponseData();	
		
		//获取业务应用树		
		List<Map> list = getBusinessSystemApplicationTree(request.getBusinessIds(),
				request.getBusinessKey(),request.getSystemIds(),request.getSystemKey(),
				request.getApplicationIds(),request.getApplicationKey());	
		// As in businessSystemRoleTree, a single request is reused, here with both system and
		// application ids rewritten for each application node.
		RolesLoadRequest rolesLoadRequest = new RolesLoadRequest();
		rolesLoadRequest.setRoleKey(request.getRoleKey());
		if (list != null && !list.isEmpty()) {
			List<Map> resultList = list.stream().map(parent -> {
				List<Map> systemList = MapBeanUtils.getList(parent, "children", Lists.newArrayList());
				// Walks business → system → application; only the application maps, the third
				// level, receive role lists under "children".
				for(Map system : systemList) {
					for (Object children : MapBeanUtils.getList(system, "children", Lists.newArrayList())) {
						Map map = (Map) children;
						// Both ids come from the application row's own "systemId" and
						// "applicationId" columns, which the application query aliases.
						rolesLoadRequest.setSystemIds(MapBeanUtils.getString(map, "systemId"));
						rolesLoadRequest.setApplicationIds(MapBeanUtils.getString(map, "applicationId"));
						RolesLoadResponse rolesLoadResponse = roleService.findRoles(rolesLoadRequest);
						if(rolesLoadResponse.getCode() ==0) {
							map.put("children", rolesLoadResponse.getData().getRoles());
						}
					}
				};									
				return parent;
			}).collect(Collectors.toList());
			businessSystemApplicationRoleTreeResponseData.setMaps(resultList);
		}
		
		return new BusinessSystemApplicationRoleTreeResponse(businessSystemApplicationRoleTreeResponseData);		
	}

	/**
	 * 业务树应用树
	 * 
	 * @param request
	 */
	public BusinessSystemApplicationTreeResponse businessSystemApplicationTree(BusinessSystemApplicationTreeRequest request) {		

		BusinessSystemApplicationTreeResponseData businessSystemApplicationTreeResponseData = new BusinessSystemApplicationTreeResponseData();	
		
		//获取业务应用树		
		List<Map> list = getBusinessSystemApplicationTree(request.getBusinessIds(),
				request.getBusinessKey(),request.getSystemIds(),request.getSystemKey(),
				request.getApplicationIds(),request.getApplicationKey());	
		// The business/system/application tree is returned without role lookups.
		if (list != null && !list.isEmpty()) {
			businessSystemApplicationTreeResponseData.setMaps(list);
		}
		
		return new BusinessSystemApplicationTreeResponse(businessSystemApplicationTreeResponseData);		
	}
	
	/**
	 * 业务树
	 * 
	 * @param businessSystemTreeRequest
	 */
	public BusinessSystemTreeResponse businessSystemTree(BusinessSystemTreeRequest businessSystemTreeRequest) {		

		BusinessSystemTreeResponseData businessSystemTreeResponseData = new BusinessSystemTreeResponseData();
		
		// Starts empty so a null request still yields a response whose maps is set, to an empty
		// list.
		List<Map> list = Lists.newArrayList();
		
		if(businessSystemTreeRequest != null) {
			//获取业务树
			list = getBusinessSystemTree(businessSystemTreeRequest.getBusinessIds(),
					businessSystemTreeRequest.getBusinessKey(),businessSystemTreeRequest.getSystemIds(),businessSystemTreeRequest.getSystemKey());		
		}
		businessSystemTreeResponseData.setMaps(list);
		
		return new BusinessSystemTreeResponse(businessSystemTreeResponseData);
		
	}

	/**
	 * 通用业务系统树：公共用户组，以及挂载业务树的业务用户组
	 * 
	 * @param gcommonBusinessSystemTreeRequest
	 */
	public GcommonBusinessSystemTreeResponse gcommonBusinessSystemTree(GcommonBusinessSystemTreeRequest gcommonBusinessSystemTreeRequest) {		

		GcommonBusinessSystemTreeResponseData respData = new GcommonBusinessSystemTreeResponseData();

		// The root has two fixed nodes: the common user group with id 1 and no children, then the
		// business user group with id 0 holding the business tree.
		List<Map> resultList = Lists.newArrayList(
				ImmutableMap.of("id", 1, "name", "公共用户组", "code", "GROUP_COMMON")
				);
		
		List<Map> list = Lists.newArrayList();
		
		if(gcommonBusinessSystemTreeRequest != null) {
			//获取业务树
			list = getBusinessSystemTree(gcommonBusinessSystemTreeRequest.getBusinessIds(),
					gcommonBusinessSystemTreeRequest.getBusinessKey(),gcommonBusinessSystemTreeRequest.getSystemIds(),gcommonBusinessSystemTreeRequest.getSystemKey());		
		}
		
		// ImmutableMap rejects null values; list cannot be null here because it is either the
		// empty list above or the list getBusinessSystemTree builds and returns.
		Map map = ImmutableMap.of("id", 0, "name", "业务用户组", "code", "GROUP_APPLICATION", "children", list);
		
		resultList.add(map);
		
		respData.setMaps(resultList);

		return new GcommonBusinessSystemTreeResponse(respData);
		
	}	
	
	/**
	 * 
	 * 业务系统树
	 *		 	
	 * @param businessIds (业务id)
	 * @param businessKey (查询条件：查询业务树)
	 * @param systemIds (应用系统id)
	 * @param systemKey (查询条件：查询应用系统树)
	 * @return 业务列表，每个业务的 children 为应用系统列表
	 */
	public List<Map> getBusinessSystemTree(List<String> businessIds,String businessKey,List<String> systemIds, String systemKey)
	{
		
		List<Map> resultList = Lists.newArrayList();
		
		// Column aliases such as "id" and "name" become the keys of each row map that later code
		// reads.
		String businessSql = "select b.ID as \"id\",b.NAME as \"name\",b.CODE as \"code\",b.ADD_TIME as \"createTime\" from TB_UA_R_BUSINESS_DOMAIN b where 1=1 ";
		String systemSql = "select s.ID as \"id\",s.NAME as \"name\",s.CODE as \"code\" from TB_UA_R_SYSTEM s where 1=1 ";
		
		Map businessPam = Maps.newConcurrentMap();
		// Appends the optional id and keyword filters to the "where 1=1" base and fills
		// businessPam with their named values.
		businessSql = getBussinessParams(businessSql,businessIds,businessKey,businessPam);		
		List<Map> businessList = nativeQueryListMap(businessSql,businessPam,null,null,null);
		if (businessList != null) {
			for(Map map : businessList) {
				Map systemPam = Maps.newConcurrentMap();
				// The system query takes no business id, so the rows placed under each business
				// depend only on systemIds and systemKey.
				systemSql = getSystemParams(systemSql,systemIds,systemKey,systemPam);		
				map.put("children", nativeQueryListMap(systemSql,systemPam,null,null,null));
				resultList.add(map);
			}
		}	
		
		return resultList;
	}	
	
	/**
	 * 获取业务应用树
	 * @param businessKey (查询条件：查询业务树)
	 * @param systemIds (应用系统id)
	 * @param systemKey (查询条件：查询应用系统树)
	 * @param applicationIds (应用id)
	 * @param applicationKey (查询条件：查询应用树)
	 */
	private List<Map> getBusinessSystemApplicationTree(List<String> businessIds,String businessKey,
	                                                   List<String> systemIds, String systemKey,
	                                                   List<String> applicationIds, String applicationKey){
		
		List<Map> resultList = Lists.newArrayList();
		
		String businessSql = "select b.ID as \"id\",b.NAME as \"name\",b.CODE as \"code\",b.ADD_TIME as \"createTime\" from TB_UA_R_BUSINESS_DOMAIN b where 1=1 ";
		String systemSql = "select s.ID as \"id\",s.NAME as \"name\",s.CODE as \"code\" from TB_UA_R_SYSTEM s where 1=1 ";
		// The "systemId" and "applicationId" aliases are the keys
		// businessSystemApplicationRoleTree reads when it loads roles.
		String applicationSql = "select a.ID as \"id\",a.NAME as \"name\",a.APPLICATION_ID as \"applicationId\", a.BUSINESS_DOMAIN_ID as \"businessDomainId\", a.SYSTEM_ID as \"systemId\" from TB_UA_APPLICATION a where 1=1 ";
		
		Map businessPam = Maps.newConcurrentMap();
		businessSql = getBussinessParams(businessSql,businessIds,businessKey,businessPam);		
		List<Map> businessList = nativeQueryListMap(businessSql,businessPam,null,null,null);
		if (businessList != null) {
			for(Map map : businessList) {
				Map systemPam = Maps.newConcurrentMap();
				systemSql = getSystemParams(systemSql,systemIds,systemKey,systemPam);
				List<Map> systemList = nativeQueryListMap(systemSql,systemPam,null,null,null);
				
				for(Map system : systemList) {
					Map applicationPam = Maps.newConcurrentMap();
					// Restricts applications to the current system by its "id"; a system without
					// an id gets no system filter.
					applicationSql = getApplicationParams(applicationSql,MapBeanUtils.getString(system, "id"),
							applicationIds,applicationKey,applicationPam);
					system.put("children", nativeQueryListMap(applicationSql,applicationPam,null,null,null));
				}
				map.put("children", systemList);		
				resultList.add(map);
			}
		}	
				
		return resultList;
	}
	
	/**
	 * 业务sql条件拼接
	 * @param sql
	 * @param businessIds
	 * @param businessKey
	 * @param params
	 */
	private String getBussinessParams(String sql,List<String> businessIds,String businessKey,Map<String,Object> params) {
		
		// 业务id
		if (businessIds != null && !businessIds.isEmpty()) {
			// The whole list is bound to one named parameter for the IN clause; a null or empty
			// list adds no id filter.
			sql = sql + " and b.id in (:businessIds) ";
			params.put("businessIds", businessIds);
		}
		
		//查询关键词
		if (StringUtils.isNotEmpty(businessKey)) {					
			// Example: key "fin" becomes "%fin%", and that one parameter is matched three times,
			// against code, name and description.
			businessKey = "%" + businessKey + "%";
			sql = sql + " and (b.code like :businessKey  or b.name like :businessKey or b.description like :businessKey) ";
			params.put("businessKey", businessKey);
		}
		
		
		return sql;
		
	}
	
	/**
	 * 系统sql条件拼接
	 * @param sql
	 * @param systemIds
	 * @param systemKey
	 * @param params
	 */
	private String getSystemParams(String sql,List<String> systemIds,String systemKey,Map<String,Object> params) {
		
		// 应用系统id
		if (systemIds != null && !systemIds.isEmpty()) {
			// Same pattern as the business filter: one list parameter for IN, skipped when null or
			// empty.
			sql = sql + " and s.id in (:systemIds) ";
			params.put("systemIds", systemIds);
		}
		
		//查询关键词
		if (StringUtils.isNotEmpty(systemKey)) {					
			systemKey = "%" + systemKey + "%";
			// Wrapped in "%" on both sides like the business key, so it matches system code, name
			// or description anywhere in the text.
			sql = sql + " and (s.code like :systemKey  or s.name like :systemKey or s.description like :systemKey) ";
			params.put("systemKey", systemKey);
		}
		return sql;
		
	}
	
	/**
	 * 应用sql条件拼接
	 * @param sql
	 * @param systemId
	 * @param applicationIds
	 * @param applicationKey
	 * @param params
	 */
	private String getApplicationParams(String sql,String systemId,List<String> applicationIds,String applicationKey,Map<String,Object> params) {
		
		// 应用系统id
		if (StringUtils.isNotBlank(systemId)) {
			// A blank systemId leaves out this condition, so applications from every system that
			// pass the other filters are returned.
			sql = sql + " and a.SYSTEM_ID = :systemId ";
			params.put("systemId", systemId);
		}
		
		// 应用id
		if (applicationIds != null && !applicationIds.isEmpty()) {
			sql = sql + " and a.APPLICATION_ID in (:applicationIds) ";
			params.put("applicationIds", applicationIds);
		}
		//查询关键词
		if (StringUtils.isNotEmpty(applicationKey)) {					
			applicationKey = "%" + applicationKey + "%";
			// Unlike the business and system keywords, the application keyword is matched against
			// the name only.
			sql = sql + " and (a.name like :applicationKey) ";
			params.put("applicationKey", applicationKey);
		}

		return sql;
		
	}
}
