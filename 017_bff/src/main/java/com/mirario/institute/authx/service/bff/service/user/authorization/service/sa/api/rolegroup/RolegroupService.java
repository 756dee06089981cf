/*
 * Forwards rolegroup operations to a remote Feign client and turns its JSON replies into typed
 * response objects. Most methods call the client, log the raw JSON at debug level, and convert it
 * with fastjson's toJavaObject. findRolesByQuery builds on findRolesByRolegroupId: it fetches
 * every role of one rolegroup, filters them by role name, and cuts out one page in memory.
 * associateRolesAndGrantedRoleAccounts chains two steps: it first changes the rolegroup's roles,
 * and only when that reply has code 0 does it pass the account and group grants to GrantedService.
 * The two injected collaborators are the only state, and no method writes to them.
 */
package com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.rolegroup;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.GrantedRoleAccountsPostResponse;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.role.ApplicationRole;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.rolegroup.RolegroupRolesBatchRequestModel;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.rolegroup.RolegroupRemoteFeignClient;
import com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.granted.GrantedService;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedRoleAccountsPostRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.rolegroup.GrantedRolegroupsLoadRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.rolegroup.RolegroupCreateRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.rolegroup.RolegroupQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.rolegroup.RolegroupRolesAndGrantedRoleAccountsPostRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.rolegroup.RolegroupRolesGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.rolegroup.RolegroupUpdateRequest;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.role.ApplicationRoleQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.rolegroup.RolegroupRolesGetResponseData;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role.ApplicationRoleQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.rolegroup.GrantedRolegroupsLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.rolegroup.RolegroupCreateResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.rolegroup.RolegroupLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.rolegroup.RolegroupQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.rolegroup.RolegroupRemoveResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.rolegroup.RolegroupRolesGetResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.rolegroup.RolegroupRolesPostResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.rolegroup.RolegroupUpdateResponse;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Slf4j
@Service
public class RolegroupService {

	/**
	 * Remote client behind every method; all methods except get call toJSONString on its reply
	 * without a null check, so a null reply there surfaces as a NullPointerException.
	 */
	@Autowired
	private RolegroupRemoteFeignClient rolegroupRemoteFeignClient;
	
	/**
	 * Used only by associateRolesAndGrantedRoleAccounts for its second, granting step.
	 */
	@Autowired
	private GrantedService grantedService;
	
	/**
	 * Sends the query object to the remote page query as it is; paging and filtering happen
	 * remotely.
	 */
	public RolegroupQueryResponse selectPageList(RolegroupQueryRequest rolegroupQueryRequest) {
		JSONObject jsonObject = rolegroupRemoteFeignClient.selectPageList(rolegroupQueryRequest);
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(RolegroupQueryResponse.class);
	}
	
	/**
	 * Same flow as selectPageList, but sends operateAccount along with the query to a separate
	 * remote endpoint.
	 */
	public RolegroupQueryResponse selectCanGrantPageList(String operateAccount,  RolegroupQueryRequest rolegroupQueryRequest) {
		JSONObject jsonObject = rolegroupRemoteFeignClient.selectCanGrantPageList(operateAccount, rolegroupQueryRequest);
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(RolegroupQueryResponse.class);
	}
	
	/**
	 * Same flow as selectCanGrantPageList, against yet another remote endpoint.
	 */
	public RolegroupQueryResponse selectCanManGrantPageList(String operateAccount,  RolegroupQueryRequest rolegroupQueryRequest) {
		JSONObject jsonObject = rolegroupRemoteFeignClient.selectCanManGrantPageList(operateAccount, rolegroupQueryRequest);
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(RolegroupQueryResponse.class);
	}
	
	/**
	 * Returns null both when the remote reply is null and when the call throws any exception, so
	 * callers cannot tell a missing rolegroup from a failed call; the exception is not logged.
	 */
	public RolegroupLoadResponse get(String id){
		// This empty object is never used, because the try block either replaces it or returns.
		JSONObject jsonObject = new JSONObject();
		try{
			jsonObject = rolegroupRemoteFeignClient.get(id);
			if(jsonObject == null)
				return null;
		}catch (Exception e){
			return null;
		}
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(RolegroupLoadResponse.class);
	}

	/**
	 * findRolesByQuery calls this with the request's own rolegroup id, so both arguments come from
	 * one object there.
	 */
	public RolegroupRolesGetResponse findRolesByRolegroupId(String id, RolegroupRolesGetRequest rolegroupRolesGetRequest) {
		JSONObject jsonObject = rolegroupRemoteFeignClient.findRolesByRolegroupId(id, rolegroupRolesGetRequest);
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(RolegroupRolesGetResponse.class);
	}

	public RolegroupRolesPostResponse associateRolesByRolegroupId(RolegroupRolesBatchRequestModel rolegroupRolesBatchRequestModel) {
		// The rolegroup id is sent twice, as its own argument and inside the body, both read from
		// the same model.
		JSONObject jsonObject = rolegroupRemoteFeignClient.associateRolesByRolegroupId(rolegroupRolesBatchRequestModel.getRolegroupId(), rolegroupRolesBatchRequestModel);
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(RolegroupRolesPostResponse.class);
	}

	/**
	 * Loads the roles of a rolegroup, filters them by role name and pages the result in memory.
	 * @param rolegroupRolesGetRequest
	 * @return
	 */
	public ApplicationRoleQueryResponse findRolesByQuery(RolegroupRolesGetRequest rolegroupRolesGetRequest) {
		// A null request fails here with IllegalArgumentException before any remote call is made.
		Assert.notNull(rolegroupRolesGetRequest, "rolegroupRolesGetRequest.is.null");
		RolegroupRolesGetResponse rolegroupRolesGetResponse = this.findRolesByRolegroupId(rolegroupRolesGetRequest.getRolegroupId(), rolegroupRolesGetRequest);
		
		final ApplicationRoleQueryResponse applicationRoleQueryResponse = new ApplicationRoleQueryResponse();
		// Any nonzero code returns a new response whose data was never set; the remote error code
		// is not copied into it.
		if(rolegroupRolesGetResponse.getCode() != 0){
			return applicationRoleQueryResponse;
		}
		final RolegroupRolesGetResponseData rolegroupRolesGetResponseData = rolegroupRolesGetResponse.getData();
		log.debug(rolegroupRolesGetResponseData.toString());
		Boolean isLoadAll = rolegroupRolesGetRequest.isLoadAll();
		// With loadAll set, the page index is 0 and the size is Integer.MAX_VALUE, so the single
		// page holds every filtered role.
		final Integer pageIndex = isLoadAll ? 0 : rolegroupRolesGetRequest.getPageIndex();
		final Integer pageSize = isLoadAll ?  Integer.MAX_VALUE : rolegroupRolesGetRequest.getPageSize();

		// params only ever holds roleName, echoed back through wrapperRolePage; it stays empty
		// when no name filter is given.
		final Map<String, Object> params = Maps.newHashMap();
		if(rolegroupRolesGetRequest.getRoleName() != null)
			params.put("roleName", rolegroupRolesGetRequest.getRoleName());
		// Spring's PageRequest.of throws IllegalArgumentException for a negative index or a size
		// below 1, which guards the skip and limit below.
		final PageRequest pageRequest = PageRequest.of(pageIndex,pageSize);

		List<ApplicationRole> list = Lists.newArrayList();
		// A null role list leaves the list empty, giving a count of 0 and an empty page.
		if(rolegroupRolesGetResponseData.getRoles() != null){
			// Keeps a role only if its name contains the requested text, case-sensitive; with no
			// filter, every role passes, and with a filter set, a role whose name is null is
			// dropped.
			list =  rolegroupRolesGetResponseData.getRoles().stream().filter(role->{
				if(rolegroupRolesGetRequest.getRoleName() != null &&
						!StringUtils.contains(role.getRoleName(), rolegroupRolesGetRequest.getRoleName())){
						return false;
				}
				return true;
			}).collect(Collectors.toList());
		}
		// Counted before paging, so the total reflects all matches, not just the current page.
		Integer count = list.size();
		// The long cast keeps pageIndex times pageSize from overflowing int; for example, 25
		// matches with index 2 and size 10 skip 20 and return the last 5.
		list = list.stream().skip((long) pageIndex * pageSize).limit(pageSize).collect(Collectors.toList());

		// Given that count, the page reports 25 total elements and 3 pages for a size of 10, even
		// though it holds only 5 roles.
		Page<ApplicationRole> page = new PageImpl<>(list, pageRequest, count);
		final ApplicationRoleQueryResponseData roleQueryResponseData = ApplicationRoleQueryResponseData
				.of().wrapperRolePage(page, params, pageIndex, pageSize);

		applicationRoleQueryResponse.setData(roleQueryResponseData);
		return applicationRoleQueryResponse;
	}

	/**
	 * Builds the role-change request from the combined request, runs it, and then builds and sends
	 * the grant request for the same rolegroup.
	 */
	public GrantedRoleAccountsPostResponse associateRolesAndGrantedRoleAccounts(RolegroupRolesAndGrantedRoleAccountsPostRequest rolegroupRolesAndGrantedRoleAccountsPostRequest) {
		final String operateAccount =rolegroupRolesAndGrantedRoleAccountsPostRequest.getOperateAccount();
		RolegroupRolesBatchRequestModel rolegroupRolesBatchRequestModel = new RolegroupRolesBatchRequestModel();
		rolegroupRolesBatchRequestModel.setRolegroupId(rolegroupRolesAndGrantedRoleAccountsPostRequest.getRolegroupId());
		rolegroupRolesBatchRequestModel.setAddRoleIds(rolegroupRolesAndGrantedRoleAccountsPostRequest.getAddRoleIds());
		rolegroupRolesBatchRequestModel.setDelRoleIds(rolegroupRolesAndGrantedRoleAccountsPostRequest.getDelRoleIds());

		final RolegroupRolesPostResponse response = this.associateRolesByRolegroupId(rolegroupRolesBatchRequestModel);
		// Assert.isTrue throws IllegalArgumentException with this message when the reply is null
		// or its code is nonzero, so no grant is sent after a failed role change.
		Assert.isTrue(response != null && response.getCode() == 0,
				"associateRolesByRolegroupId.response.error");
		final GrantedRoleAccountsPostRequest grantedRoleAccountsPostRequest = new GrantedRoleAccountsPostRequest();
		// The grant targets this one rolegroup only, wrapped in a single-element immutable list.
		grantedRoleAccountsPostRequest.setRolegroupIds(ImmutableList.of(rolegroupRolesAndGrantedRoleAccountsPostRequest.getRolegroupId()));
		grantedRoleAccountsPostRequest.setAddAccountIds(rolegroupRolesAndGrantedRoleAccountsPostRequest.getAddAccountIds());
		grantedRoleAccountsPostRequest.setDelAccountIds(rolegroupRolesAndGrantedRoleAccountsPostRequest.getDelAccountIds());
		grantedRoleAccountsPostRequest.setAddGroupIds(rolegroupRolesAndGrantedRoleAccountsPostRequest.getAddGroupIds());
		grantedRoleAccountsPostRequest.setDelGroupIds(rolegroupRolesAndGrantedRoleAccountsPostRequest.getDelGroupIds());
		grantedRoleAccountsPostRequest.setGrantExpiredDate(rolegroupRolesAndGrantedRoleAccountsPostRequest.getGrantExpiredDate());
		// operateAccount travels as a separate argument, not inside the grant request object.
		return grantedService.grantedRoleAccounts(operateAccount, grantedRoleAccountsPostRequest);
	}

	/**
	 * Plain forwarding: the remote reply is logged and converted to RolegroupCreateResponse.
	 */
	public RolegroupCreateResponse create(RolegroupCreateRequest rolegroupCreateRequest) {
		JSONObject jsonObject = rolegroupRemoteFeignClient.create(rolegroupCreateRequest);
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(RolegroupCreateResponse.class);
	}

	/**
	 * Plain forwarding by id; the reply is converted to RolegroupRemoveResponse.
	 */
	public RolegroupRemoveResponse delete(String id) {
		JSONObject jsonObject = rolegroupRemoteFeignClient.delete(id);
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(RolegroupRemoveResponse.class);
	}

	/**
	 * The id is passed apart from the update body; the reply is converted to
	 * RolegroupUpdateResponse.
	 */
	public RolegroupUpdateResponse update(String id, RolegroupUpdateRequest rolegroupUpdateRequest) {
		JSONObject jsonObject = rolegroupRemoteFeignClient.update(id, rolegroupUpdateRequest);
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(RolegroupUpdateResponse.class);
	}

	/**
	 * Sends operateAccount together with the load request; the reply is converted to
	 * GrantedRolegroupsLoadResponse.
	 */
	public GrantedRolegroupsLoadResponse  findGrantedRolegroups(String operateAccount, GrantedRolegroupsLoadRequest grantedRolegroupsLoadRequest) {
		JSONObject jsonObject = rolegroupRemoteFeignClient.findGrantedRolegroups(operateAccount, grantedRolegroupsLoadRequest);
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(GrantedRolegroupsLoadResponse.class);
	}
}
