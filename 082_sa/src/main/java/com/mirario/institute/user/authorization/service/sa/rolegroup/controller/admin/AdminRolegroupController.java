/*
 * Serves the admin REST API under /v1/admin/rolegroups: paged role-group queries, load by id,
 * create, update, delete, reading and changing the roles inside a group, and a lookup of granted
 * role groups. Each endpoint unpacks its request, makes one or two calls into IRolegroupService,
 * and wraps the result in a response object built by static build or of factories. The create,
 * update, delete and role-association endpoints also send an audit record through AuthxLogCallback
 * before the service call that writes. The class keeps no request state: its fields are two
 * injected beans, a logger and a module-name constant.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.controller.admin;

import com.mirario.institute.common.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.common.authx.log.enums.DataType;
import com.mirario.institute.common.authx.log.enums.Level;
import com.mirario.institute.common.authx.log.enums.OperateType;
import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.user.authorization.service.common.log.LogOperation;
import com.mirario.institute.user.authorization.service.sa.rolegroup.entity.Rolegroup;
import com.mirario.institute.user.authorization.service.sa.rolegroup.exception.RolegroupException;
import com.mirario.institute.user.authorization.service.sa.rolegroup.modal.RolegroupRoleDetail;
import com.mirario.institute.user.authorization.service.sa.rolegroup.modal.RolegroupRoles;
import com.mirario.institute.user.authorization.service.sa.rolegroup.service.IRolegroupService;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.request.GrantedRolegroupsLoadRequest;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.request.RolegroupCreateRequest;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.request.RolegroupQueryRequest;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.request.RolegroupRolesGetRequest;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.request.RolegroupRolesPostRequest;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.request.RolegroupUpdateRequest;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.GrantedRolegroupsLoadResponse;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.RolegroupCreateResponse;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.RolegroupLoadResponse;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.RolegroupQueryResponse;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.RolegroupRemoveResponse;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.RolegroupRolesGetResponse;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.RolegroupRolesPostResponse;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.RolegroupUpdateResponse;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.data.RolegroupCreateResponseData;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.data.RolegroupLoadResponseData;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.data.RolegroupQueryResponseData;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.data.RolegroupRolesGetResponseData;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.data.RolegroupRolesPostResponseData;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.data.RolegroupUpdateResponseData;
import com.mirario.institute.user.authorization.service.sa.utils.CurrentUserUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
* @description
* 角色组 - 管理
 */
@LicenseControlSwitch(funcs={"C-02-11","C-02-12","C-02-13","C-02-14"})
@Api(value = "AdminRolegroup", tags = {"AdminRolegroup"}, description = "角色组的操作接口")
@RestController
@RequestMapping(value = "/v1/admin/rolegroups")
public class AdminRolegroupController {

	// Used only for the debug trace written at the start of each of the three paged query
	// endpoints.
	private final static Logger log = LoggerFactory.getLogger(AdminRolegroupController.class);
	// Passed as the module of the @LogOperation annotation on every endpoint in this class, so all
	// of them are tagged under the same module name.
	private static final String MODULE = "AdminRolegroup";
	
	// Does every lookup and every write; the controller never touches storage itself.
	@Autowired
	private IRolegroupService rolegroupService;
	
	// Audit sink used by create, update, delete and role association, each passing a level, a
	// message, an operation type, a data type and the calling stack frame.
	@Autowired
	private AuthxLogCallback authxLogCallback;
		
	/**
	 *  查询聚合 - 由Admin管理员使用
	 
	 * @param rolegroupQueryRequest
	 * @return
	 
	 */
	@GetMapping(produces="application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	@LogOperation(value="查询角色组列表", module=MODULE)
	@ApiOperation(value = "查询角色组列表", notes = "查询角色组列表", nickname="v1AdminRolegroupQuery")
	@ApiImplicitParams({
    	// These entries only describe the query parameters for Swagger; the values reach the
    	// method through RolegroupQueryRequest, whose isLoadAll, getPageIndex, getPageSize,
    	// getMapBean and getOrderBy results carry them. The documented defaults are page 0 with 20
    	// rows per page.
    	@ApiImplicitParam(name = "loadAll",value = "是否加载全部", required = true, dataType = "boolean", paramType="query", defaultValue="false"),
		@ApiImplicitParam(name = "pageIndex",value = "分页 - 页码", required = true, dataType = "int", paramType="query", defaultValue="0", example="0"),
		@ApiImplicitParam(name = "pageSize",value = "分页 - 每页记录数", required = true, dataType = "int", paramType="query", defaultValue="20", example="20"),
		@ApiImplicitParam(name = "mapBean[deleted]",value = "查询条件 - 删除状态 (精确)", required = false, dataType = "boolean", paramType="query"),
		@ApiImplicitParam(name = "mapBean[keyword]",value = "查询条件 - 关键字(模糊，代码、名称、描述、创建人)", required = false, dataType = "string", paramType="query"),
		@ApiImplicitParam(name = "mapBean[ids]",value = "查询条件 - IDs(精确，多值)", required = false, dataType = "string", paramType="query", allowMultiple=true),
		@ApiImplicitParam(name = "mapBean[code]",value = "查询条件 - 代码(精确)", required = false, dataType = "string", paramType="query"),
		@ApiImplicitParam(name = "mapBean[name]",value = "查询条件 - 名称(模糊)", required = false, dataType = "string", paramType="query"),
		@ApiImplicitParam(name = "mapBean[description]",value = "查询条件 - 描述(模糊)", required = false, dataType = "string", paramType="query"),
		@ApiImplicitParam(name = "mapBean[enabled]",value = "查询条件 - 是否可用(精确)", required = false, dataType = "boolean", paramType="query"),
		@ApiImplicitParam(name = "mapBean[addAccount]",value = "查询条件 - 创建人(模糊)", required = false, dataType = "string", paramType="query"),
		@ApiImplicitParam(name = "orderBy[addTime]",value = "排序条件 - 添加日期(DESC/ASC)", required = false, dataType = "string", paramType="query")
    })
	public RolegroupQueryResponse selectPageList(RolegroupQueryRequest rolegroupQueryRequest) {
		log.debug("AdminRolegroupController.selectPageList");
		
		// All five values are forwarded unchanged, so page bounds, filters and ordering are
		// checked and applied by the service, not here.
		Page<Rolegroup> page = this.rolegroupService.selectPageList(rolegroupQueryRequest.isLoadAll(), rolegroupQueryRequest.getPageIndex(), rolegroupQueryRequest.getPageSize(), 
				rolegroupQueryRequest.getMapBean(), rolegroupQueryRequest.getOrderBy());

		// The page is converted by build, and the original request is then combined with it
		// through of before wrapping.
		RolegroupQueryResponseData resp = RolegroupQueryResponseData.build(page).of(rolegroupQueryRequest);
		// The same response type is returned by all three list endpoints, so a client can parse
		// them the same way.
		return new RolegroupQueryResponse(resp);
	}

	
	/**
	 * @param operateAccount
	 * @param rolegroupQueryRequest
	 * @return
	 */
	@GetMapping(path = "/grantedRolegroups", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @LogOperation(value = "获取(1.operateAccount 不为空且不为超级管理员 已授权的  2.operateAccount为空或者是超级管理员 全部)角色组", module = MODULE)
	@ApiOperation(value = "获取(1.operateAccount 不为空且不为超级管理员 已授权的  2.operateAccount为空或者是超级管理员 全部)角色组", notes = "获取(1.operateAccount 不为空且不为超级管理员 已授权的  2.operateAccount为空或者是超级管理员 全部)角色组", nickname="v1AdminRolegroupGrantedRoles")
	@ApiImplicitParams({		
		// Optional; the choice between granted groups and all groups depends on this account and
		// is made inside the service, not in this controller.
		@ApiImplicitParam(name = "operateAccount",value = "授权操作人", required = false, dataType = "string", paramType="query"),
    	@ApiImplicitParam(name = "loadAll",value = "是否加载全部", required = true, dataType = "boolean", paramType="query", defaultValue="false"),
		@ApiImplicitParam(name = "pageIndex",value = "分页 - 页码", required = true, dataType = "int", paramType="query", defaultValue="0", example="0"),
		@ApiImplicitParam(name = "pageSize",value = "分页 - 每页记录数", required = true, dataType = "int", paramType="query", defaultValue="20", example="20"),
		@ApiImplicitParam(name = "mapBean[deleted]",value = "查询条件 - 删除状态 (精确)", required = false, dataType = "boolean", paramType="query"),
		@ApiImplicitParam(name = "mapBean[keyword]",value = "查询条件 - 关键字(模糊，代码、名称、描述、创建人)", required = false, dataType = "string", paramType="query"),
		@ApiImplicitParam(name = "mapBean[ids]",value = "查询条件 - IDs(精确，多值)", required = false, dataType = "string", paramType="query", allowMultiple=true),
		@ApiImplicitParam(name = "mapBean[code]",value = "查询条件 - 代码(精确)", required = false, dataType = "string", paramType="query"),
		@ApiImplicitParam(name = "mapBean[name]",value = "查询条件 - 名称(模糊)", required = false, dataType = "string", paramType="query"),
		@ApiImplicitParam(name = "mapBean[description]",value = "查询条件 - 描述(模糊)", required = false, dataType = "string", paramType="query"),
		@ApiImplicitParam(name = "mapBean[enabled]",value = "查询条件 - 是否可用(精确)", required = false, dataType = "boolean", paramType="query"),
		@ApiImplicitParam(name = "mapBean[addAccount]",value = "查询条件 - 创建人(模糊)", required = false, dataType = "string", paramType="query"),
		@ApiImplicitParam(name = "orderBy[addTime]",value = "排序条件 - 添加日期(DESC/ASC)", required = false, dataType = "string", paramType="query")
    })
	public RolegroupQueryResponse selectGrantedPageList(@RequestParam(name = "operateAccount", required = false) String operateAccount,
			RolegroupQueryRequest rolegroupQueryRequest) {
		
		log.debug("AdminRolegroupController.selectGrantedPageList");

		// operateAccount goes through exactly as received, including null when the parameter is
		// absent; unlike findGrantedRolegroups, there is no fallback to the current user.
		Page<Rolegroup> page = this.rolegroupService.selectGrantedPageList(operateAccount, rolegroupQueryRequest.isLoadAll(), rolegroupQueryRequest.getPageIndex(), rolegroupQueryRequest.getPageSize(),
				rolegroupQueryRequest.getMapBean(), rolegroupQueryRequest.getOrderBy());
		//default obj DATA for json
		RolegroupQueryResponseData resp = RolegroupQueryResponseData.build(page).of(rolegroupQueryRequest);
		// Built the same way as selectPageList, from the service page and the original request.
		return new RolegroupQueryResponse(resp);
	}
	
	/**
	 * @param operateAccount
	 * @param rolegroupQueryRequest
	 * @return
	 */
	@GetMapping(path = "/manGrantedRolegroups", produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	@LogOperation(value = "获取(1.operateAccount 不为空且不为超级管理员 已分级授权的  2.operateAccount为空或者是超级管理员 全部)角色组", module = MODULE)
	@ApiOperation(value = "获取(1.operateAccount 不为空且不为超级管理员 已分级授权的  2.operateAccount为空或者是超级管理员 全部)角色组", notes = "获取(1.operateAccount 不为空且不为超级管理员 已分级授权的  2.operateAccount为空或者是超级管理员 全部)角色组", nickname="v1AdminRolegroupManGrantedRoles")
	@ApiImplicitParams({		
		// Takes the same parameters as the granted list; only the service method called differs.
		@ApiImplicitParam(name = "operateAccount",value = "授权操作人", required = false, dataType = "string", paramType="query"),
    	@ApiImplicitParam(name = "loadAll",value = "是否加载全部", required = true, dataType = "boolean", paramType="query", defaultValue="false"),
		@ApiImplicitParam(name = "pageIndex",value = "分页 - 页码", required = true, dataType = "int", paramType="query", defaultValue="0", example="0"),
		@ApiImplicitParam(name = "pageSize",value = "分页 - 每页记录数", required = true, dataType = "int", paramType="query", defaultValue="20", example="20"),
		@ApiImplicitParam(name = "mapBean[deleted]",value = "查询条件 - 删除状态 (精确)", required = false, dataType = "boolean", paramType="query"),
		@ApiImplicitParam(name = "mapBean[keyword]",value = "查询条件 - 关键字(模糊，代码、名称、描述、创建人)", required = false, dataType = "string", paramType="query"),
		@ApiImplicitParam(name = "mapBean[ids]",value = "查询条件 - IDs(精确，多值)", required = false, dataType = "string", paramType="query", allowMultiple=true),
		@ApiImplicitParam(name = "mapBean[code]",value = "查询条件 - 代码(精确)", required = false, dataType = "string", paramType="query"),
		@ApiImplicitParam(name = "mapBean[name]",value = "查询条件 - 名称(模糊)", required = false, dataType = "string", paramType="query"),
		@ApiImplicitParam(name = "mapBean[description]",value = "查询条件 - 描述(模糊)", required = false, dataType = "string", paramType="query"),
		@ApiImplicitParam(name = "mapBean[enabled]",value = "查询条件 - 是否可用(精确)", required = false, dataType = "boolean", paramType="query"),
		@ApiImplicitParam(name = "mapBean[addAccount]",value = "查询条件 - 创建人(模糊)", required = false, dataType = "string", paramType="query"),
		@ApiImplicitParam(name = "orderBy[addTime]",value = "排序条件 - 添加日期(DESC/ASC)", required = false, dataType = "string", paramType="query")
	})
	public RolegroupQueryResponse selectManGrantedPageList(@RequestParam(name = "operateAccount", required = false) String operateAccount,
														   RolegroupQueryRequest rolegroupQueryRequest) {
		
		log.debug("AdminRolegroupController.selectManGrantedPageList");

		// Same forwarding as selectGrantedPageList, but through selectManGrantedPageList.
		Page<Rolegroup> page = this.rolegroupService.selectManGrantedPageList(operateAccount, rolegroupQueryRequest.isLoadAll(), rolegroupQueryRequest.getPageIndex(), rolegroupQueryRequest.getPageSize(),
				rolegroupQueryRequest.getMapBean(), rolegroupQueryRequest.getOrderBy());
		//default obj DATA for json
		RolegroupQueryResponseData resp = RolegroupQueryResponseData.build(page).of(rolegroupQueryRequest);
		return new RolegroupQueryResponse(resp);
	}
	
	/**
	 * 根据id获取
	 * 
	 * @param id
	 * @return
	 * 
	 */
	@GetMapping(path = "/{id}", produces="application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	@LogOperation(value="根据ID获取角色", module=MODULE)
	@ApiOperation(value = "根据ID获取角色", notes = "根据ID获取角色", nickname="v1AdminRolegroupLoad")
	@ApiImplicitParams({
		// The whole lookup key comes from the path segment after /v1/admin/rolegroups/.
		@ApiImplicitParam(name = "id",value = "查询条件 - ID", required = true, dataType = "string", paramType="path"),
    })
	public RolegroupLoadResponse get(@PathVariable("id") String id) {
		
		//参数校验
		if(id==null || id.length() == 0) {
			// Both null and empty ids are rejected before any service call. This endpoint passes
			// -1 along with the message key, while the other checks in this class pass only a key.
			throw new RolegroupException().newInstance(-1, "exception.get.id.must.not.empty");
		}
		
		//load
		Rolegroup rolegroup = rolegroupService.selectById(id);
		// A null from the service means no record with this id; it is turned into an exception
		// rather than an empty response body.
		if(rolegroup==null) {
			throw new RolegroupException().newInstance(-1, "exception.get.domain.not.exist");
		}

		//default obj DATA for json
		RolegroupLoadResponseData resp = RolegroupLoadResponseData.build(rolegroup);
		// The response data is built from the loaded entity alone.
		return new RolegroupLoadResponse(resp);
	}
	
	
	/**
	 * 创建角色组
	 * 
	 * @param rolegroupCreateRequest
	 * @return
	 * 
	 */
	@PostMapping(produces= "application/json")
	@ResponseStatus(HttpStatus.CREATED)
	@ResponseBody
	@LogOperation(value="创建角色组", module=MODULE)
	@ApiOperation(value = "创建角色组", notes = "创建角色组", nickname="v1AdminRolegroupCreate")
	@ApiImplicitParams({
		// The group to create comes as a JSON body mapped onto RolegroupCreateRequest.
		@ApiImplicitParam(name = "rolegroupCreateRequest",value = "角色组", required = true, dataType= "RolegroupCreateRequest", paramType = "body"),
	})
	public RolegroupCreateResponse create(@RequestBody RolegroupCreateRequest rolegroupCreateRequest) {
		// The name comes from the request because nothing is stored yet; if the name is null, Java
		// string concatenation puts the text null inside the brackets.
		String logContent = "新增角色组【" + rolegroupCreateRequest.getName() + "】";
        // The audit record is sent before the entity is built or inserted, so an ADD record exists
        // even when the insert later fails. Index 1 of the stack trace is the frame of this
        // method, since index 0 is getStackTrace itself. This endpoint uses the data type
        // ROLEGROUP, while update, delete and association use ROLE_OR_ROLEGROUP_GRANTED.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                logContent, OperateType.ADD.name(), DataType.ROLEGROUP.name(), Thread.currentThread().getStackTrace()[1]);

		//build entity
		Rolegroup entity = rolegroupCreateRequest.buildEntity();

		//insert
		Rolegroup ret = rolegroupService.insert(entity);

		//default obj DATA for json
		RolegroupCreateResponseData resp = RolegroupCreateResponseData.build(ret);
		// The response is built from the entity that insert returns, not from the one sent in, so
		// the client sees whatever the service stored.
		return new RolegroupCreateResponse(resp);
	}
	

	/**
	 * 根据id更新角色组
	 * 
	 * @param rolegroupUpdateRequest
	 * @param id
	 * @return
	 * 
	 */
	@PutMapping(path = "/{id}", produces= "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	@LogOperation(value="更新角色组", module=MODULE)
	@ApiOperation(value = "更新角色组", notes = "更新角色组", nickname="v1AdminRolegroupUpdate")
	@ApiImplicitParams({
		// The new field values come in the JSON body, and the target id comes from the path.
		@ApiImplicitParam(name = "rolegroupUpdateRequest", value = "角色", required = true, dataType = "RolegroupUpdateRequest", paramType = "body"),
	})
	public RolegroupUpdateResponse update(@PathVariable("id") String id, @RequestBody RolegroupUpdateRequest rolegroupUpdateRequest) {
		// The stored record is loaded first, ahead of building the entity and the id check. It
		// serves both as the source of the audit message and as the second argument to
		// DomainUtils.merge, together with the field names editAccount and editTime. The merged
		// object, cast back to Rolegroup, is what update receives, not the raw request entity.
		Rolegroup tmp = rolegroupService.selectById(id);
		//build entity
		Rolegroup entity = rolegroupUpdateRequest.buildEntity();
		
		//参数校验
		if(id==null || id.length() == 0) {
			// A null or empty id is rejected with a message key only.
			throw new RolegroupException().newInstance("exception.update.id.must.not.empty");
		}
		
		// An unknown id stops the request here, so no audit record is sent and nothing is written.
		if(tmp==null) {
			throw new RolegroupException().newInstance("exception.update.domain.not.exist");
		}

		// The stored name is used, so a rename is logged under the name the group had before this
		// update.
		String logContent = "更新角色组【" + tmp.getName() + "】";
        // The UPDATE audit record goes out before the merge and the write, so it is recorded even
        // if the update then fails.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                logContent, OperateType.UPDATE.name(), DataType.ROLE_OR_ROLEGROUP_GRANTED.name(), Thread.currentThread().getStackTrace()[1]);
		
		//merge
		entity = (Rolegroup) DomainUtils.merge(entity, tmp,
				new String[] {
						"editAccount",  "editTime"
				});


		//update
		Rolegroup ret = this.rolegroupService.update(entity);

		//default obj DATA for json
		RolegroupUpdateResponseData resp = RolegroupUpdateResponseData.build(ret);
		// The response reflects what the service's update returned.
		return new RolegroupUpdateResponse(resp);
	}
	
	
	/**
	 * 根据id删除角色组
	 * 
	 * @param id
	 * @return
	 * 
	 */
	@DeleteMapping(path = "/{id}",produces="application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	@LogOperation(value="根据ID删除角色组", module=MODULE)
	@ApiOperation(value = "根据ID删除角色组", notes = "根据ID删除角色组", nickname="v1AdminRolegroupRemove")
	@ApiImplicitParams({
		// The id of the group to remove is taken from the path.
		@ApiImplicitParam(name = "id",value = "查询条件 - ID(精确)", required = true, dataType = "string", paramType="path"),
    })
	public RolegroupRemoveResponse delete(@PathVariable("id") String id) {
		//参数校验
		if(id==null || id.length() == 0) {
			// The check comes before the lookup here, so a null or empty id never reaches
			// selectById.
			throw new RolegroupException().newInstance("exception.delete.id.must.not.empty");
		}
		Rolegroup tmp = rolegroupService.selectById(id);
		// A missing record ends the request before any audit record is sent.
		if(tmp==null) {
			throw new RolegroupException().newInstance("exception.delete.domain.not.exist");
		}
		//remove
		String logContent = "删除角色组【" + tmp.getName() + "】";
        // The audit message uses the stored name, and it is sent before the deletion, so a DELETE
        // record exists even when the removal fails.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                logContent, OperateType.DELETE.name(), DataType.ROLE_OR_ROLEGROUP_GRANTED.name(), Thread.currentThread().getStackTrace()[1]);
		// The whole loaded entity, not just its id, is handed to delete. The service builds the
		// RolegroupRemoveResponse itself, and it is returned without wrapping, unlike every other
		// endpoint here.
		return rolegroupService.delete(tmp);
	}
	
	
	/**
	 * 获取某个角色组下的角色
	 *
	 * @param rolegroupId
	 * @param rolegroupRolesGetRequest
	 * @return
	 */
	@GetMapping(path = "/{id}/roles", produces="application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	@LogOperation(value="获取角色组下的角色", module=MODULE)
	@ApiOperation(value = "获取角色组下的角色", notes = "获取角色组下的角色", nickname="v1AdminRolegroupLoadRoles")
	@ApiImplicitParams({
		// The paging values and the optional roleIds reach the method through
		// RolegroupRolesGetRequest; only id comes from the path.
		@ApiImplicitParam(name = "id",value = "角色组ID", required = true, dataType = "string", paramType="path"),
		@ApiImplicitParam(name = "loadAll",value = "是否加载全部", required = true, dataType = "boolean", paramType="query", defaultValue="false"),
		@ApiImplicitParam(name = "pageIndex",value = "分页 - 页码", required = true, dataType = "int", paramType="query", defaultValue="0", example="0"),
		@ApiImplicitParam(name = "pageSize",value = "分页 - 每页记录数", required = true, dataType = "int", paramType="query", defaultValue="20", example="20"),
		@ApiImplicitParam(name = "roleIds",value = "角色ID数组", required = false, dataType = "string", paramType="query", allowMultiple=true),
	})
	public RolegroupRolesGetResponse findRolesByRolegroupId(@PathVariable("id") String rolegroupId, RolegroupRolesGetRequest rolegroupRolesGetRequest) {

		//参数校验
		if (rolegroupId == null || rolegroupId.length() == 0) {
			// The message key is the same one the role-association endpoint uses.
			throw new RolegroupException().newInstance("exception.rolegroupId.not.exist");
		}

		// The whole request object is handed over, so paging and the roleIds filter are applied by
		// the service.
		Page<RolegroupRoles> page = this.rolegroupService.getRolesByRolegroupId(rolegroupId, rolegroupRolesGetRequest);

		// Only the first element of the page is used. For example, a page whose getTotalElements
		// is 0 yields a fresh RolegroupRoles, so build never receives null; when the total is
		// above 0, any elements after the first are ignored.
		RolegroupRoles rolegroupRoles = page.getTotalElements() > 0 ? page.getContent().get(0) : new RolegroupRoles();

		//default obj DATA for json
		RolegroupRolesGetResponseData data = RolegroupRolesGetResponseData.of().build(rolegroupRoles);
		// Always returns a wrapped body, even for a group with no roles, because of the empty
		// default chosen above.
		return new RolegroupRolesGetResponse(data);
	}

	/**
	 * 根据角色组ID关联角色ID列表
	 *
	 * @param rolegroupId
	 * @param rolegroupRolesPostRequest
	 * @return
	 */
	@PostMapping(path = "/{id}/roles", produces="application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	@LogOperation(value="根据角色组ID关联角色ID列表", module=MODULE)
	@ApiOperation(value = "根据角色组ID关联角色ID列表", notes = "根据角色组ID关联角色ID列表", nickname="v1AdminRolegroupPostRoles")
	@ApiImplicitParams({
		// These entries document the inputs for Swagger; the method itself reads the add and
		// remove lists from the JSON body through RolegroupRolesPostRequest.
		@ApiImplicitParam(name = "id",value = "角色组ID", required = true, dataType = "string", paramType="path"),
		@ApiImplicitParam(name = "addRoleIds",value = "增加角色ID", paramType = "query", dataType = "string", allowMultiple = true),
		@ApiImplicitParam(name = "delRoleIds",value = "删除角色ID", paramType = "query", dataType = "string", allowMultiple = true),
	})
	public RolegroupRolesPostResponse associateRolesByRolegroupId(@PathVariable("id") String rolegroupId,
																  @RequestBody RolegroupRolesPostRequest rolegroupRolesPostRequest) {
		// The group is loaded only to put its name into the audit message, and this happens before
		// the checks below.
		Rolegroup tmp = rolegroupService.selectById(rolegroupId);
		String logContent = "角色组【" + tmp.getName() + "】关联角色";
        // The UPDATE audit record is sent before the id and body checks and before the association
        // call.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                logContent, OperateType.UPDATE.name(), DataType.ROLE_OR_ROLEGROUP_GRANTED.name(), Thread.currentThread().getStackTrace()[1]);
		//参数校验
		if (rolegroupId == null || rolegroupId.length() == 0) {
			// A null or empty id is rejected with the same key as in findRolesByRolegroupId.
			throw new RolegroupException().newInstance("exception.rolegroupId.not.exist");
		}

		// A null request body is rejected with its own message key.
		if (rolegroupRolesPostRequest == null) {
			throw new RolegroupException().newInstance("exception.rolegroupRolesPostRequest.not.exist");
		}

		// Additions and removals are passed together in a single service call, and the returned
		// RolegroupRoleDetail is the only thing the response is built from.
		RolegroupRoleDetail rolegroupRoleDetail = this.rolegroupService.associateRolesByRolegroupId(rolegroupId, rolegroupRolesPostRequest.getAddRoleIds(), rolegroupRolesPostRequest.getDelRoleIds());

		//default obj DATA for json
		RolegroupRolesPostResponseData data = RolegroupRolesPostResponseData.of().build(rolegroupRoleDetail);
		// The response is wrapped the same way as the role listing endpoint.
		return new RolegroupRolesPostResponse(data);
	}
	
	/**
	 *  获取授权(已授权   全部)角色组
	 	1.operateAccount 不为空 查询已授权角色组  ,2. operateAccount不为空且是超级管理员材查询所有的角色组
	 	3. operateAccount为空 查询所有的角色组
	 * @param operateAccount
	 * @param grantedRolegroupsLoadRequest
	 * @return
	 */
	@GetMapping(produces="application/json", path = "/getGrantedRolegroups")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	@LogOperation(value="获取授权角色组(关联MAN  GRANTED)", module=MODULE)
	@ApiOperation(value = "获取授权角色组(关联MAN  GRANTED)", notes = "获取授权角色组(关联MAN  GRANTED)", nickname="v1AdminRoleGetGrantedRolegroups")
	@ApiImplicitParams({
		// Every entry is optional; all except operateAccount are read through
		// GrantedRolegroupsLoadRequest.
		@ApiImplicitParam(name = "rolegroupKey",value = "查询条件 - 角色组key(模糊)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "rolegroupIds",value = "查询条件 - 角色组IDs(精确)", required = false, dataType = "string", paramType = "query", allowMultiple = true),
		@ApiImplicitParam(name = "grantedIds",value = "查询条件 - 授权GrantedAccountRolegroup ids(精确)", required = false, dataType = "string", paramType = "query", allowMultiple = true),
		@ApiImplicitParam(name = "manGrantedIds",value = "查询条件 - 分级授权ManGrantedAccountRolegroup ids(精确)", required = false, dataType = "string", paramType = "query", allowMultiple = true),
		@ApiImplicitParam(name = "operateAccount",value = "查询条件 - 授权用户ID(精确)", required = false, dataType = "string", paramType = "query")
	})
	public GrantedRolegroupsLoadResponse findGrantedRolegroups(@RequestParam(name = "operateAccount", required = false) String operateAccount,
			GrantedRolegroupsLoadRequest grantedRolegroupsLoadRequest) {
		
		// An account that is null or empty is replaced by the current user's account id. For
		// example, operateAccount="" becomes CurrentUserUtil.currentUserAccountId(), while "abc"
		// is passed on as "abc". The service returns the finished response object, and it is
		// passed back without wrapping.
		return this.rolegroupService.findGrantedRolegroups(StringUtils.isEmpty(operateAccount) ? CurrentUserUtil.currentUserAccountId() : operateAccount, grantedRolegroupsLoadRequest);
	}

}
