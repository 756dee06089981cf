/*
 * REST controller that lets business-level administrators manage authorization applications. It
 * exposes list, paged query, load-by-id, create, update and delete of Application entities, plus
 * the organizations the caller may manage and a business-domain/system tree. Each handler hands
 * request criteria to BizAdminApplicationService or CommonService and wraps the result in its own
 * response type. Create and update apply the same sync-mode defaulting before persisting. Update
 * and delete first load the stored record and throw ApplicationException with a message key when
 * the id is empty or unknown. Every mutation reports an audit entry through AuthxLogCallback only
 * after the service call returns.
 */
package com.mirario.institute.user.authorization.service.sa.biz.apis;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

import com.google.common.collect.Lists;
import com.mirario.institute.common.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.common.authx.log.enums.DataType;
import com.mirario.institute.common.authx.log.enums.Level;
import com.mirario.institute.common.authx.log.enums.OperateType;
import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.common.log.LogOperation;
import com.mirario.institute.user.authorization.service.sa.application.entity.Application;
import com.mirario.institute.user.authorization.service.sa.application.exception.ApplicationException;
import com.mirario.institute.user.authorization.service.sa.biz.model.OrganizationModel;
import com.mirario.institute.user.authorization.service.sa.biz.remote.user.entity.BizRemoteOrganization;
import com.mirario.institute.user.authorization.service.sa.biz.service.BizAdminApplicationService;
import com.mirario.institute.user.authorization.service.sa.biz.vo.request.BizAdminApplicationCreateRequest;
import com.mirario.institute.user.authorization.service.sa.biz.vo.request.BizAdminApplicationListRequest;
import com.mirario.institute.user.authorization.service.sa.biz.vo.request.BizAdminApplicationQueryRequest;
import com.mirario.institute.user.authorization.service.sa.biz.vo.request.BizAdminApplicationUpdateRequest;
import com.mirario.institute.user.authorization.service.sa.biz.vo.request.BizBusinessSystemTreeRequest;
import com.mirario.institute.user.authorization.service.sa.biz.vo.response.BizAdminApplicationCreateResponse;
import com.mirario.institute.user.authorization.service.sa.biz.vo.response.BizAdminApplicationCreateResponseData;
import com.mirario.institute.user.authorization.service.sa.biz.vo.response.BizAdminApplicationListResponse;
import com.mirario.institute.user.authorization.service.sa.biz.vo.response.BizAdminApplicationListResponseData;
import com.mirario.institute.user.authorization.service.sa.biz.vo.response.BizAdminApplicationLoadResponse;
import com.mirario.institute.user.authorization.service.sa.biz.vo.response.BizAdminApplicationLoadResponseData;
import com.mirario.institute.user.authorization.service.sa.biz.vo.response.BizAdminApplicationQueryResponse;
import com.mirario.institute.user.authorization.service.sa.biz.vo.response.BizAdminApplicationQueryResponseData;
import com.mirario.institute.user.authorization.service.sa.biz.vo.response.BizAdminApplicationRemoveResponse;
import com.mirario.institute.user.authorization.service.sa.biz.vo.response.BizAdminApplicationRemoveResponseData;
import com.mirario.institute.user.authorization.service.sa.biz.vo.response.BizAdminApplicationUpdateResponse;
import com.mirario.institute.user.authorization.service.sa.biz.vo.response.BizAdminApplicationUpdateResponseData;
import com.mirario.institute.user.authorization.service.sa.biz.vo.response.BizBusinessSystemTreeResponse;
import com.mirario.institute.user.authorization.service.sa.biz.vo.response.BizBusinessSystemTreeResponseData;
import com.mirario.institute.user.authorization.service.sa.biz.vo.response.OrganizationListResponseData;
import com.mirario.institute.user.authorization.service.sa.common.service.CommonService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "业务分级-授权应用管理", description = "业务分级-授权应用管理", tags = "BizAdminApplication")
@RestController
@RequestMapping("/api/v1/authz/biz/admin/applications")
public class BizAdminApplicationAPI {

    /**
     * Used only for debug traces at the entry of the tree, list and query handlers.
     */
    private static final Logger log = LoggerFactory.getLogger(BizAdminApplicationAPI.class);
    private static final String MODULE = "BizAdminApplication";

    /**
     * Receives the audit record sent after a successful create, update or delete; it is never
     * called by the read-only handlers.
     */
    @Autowired
    private AuthxLogCallback authxLogCallback;
    /**
     * Service behind every application handler and the managed-organization lookup; all reads and
     * writes of Application go through it.
     */
    @Autowired
    private BizAdminApplicationService bizAdminApplicationService;
    /**
     * Used only by businessSystemTree to build the domain/system tree.
     */
    @Autowired
    private CommonService commonService;

    /**
     * Returns the organizations the service reports as manageable by the current user's roles,
     * converted into OrganizationModel. It takes no parameters, so the filtering depends entirely
     * on what manOrganizations() resolves from the current context.
     */
    @ApiOperation(value = "根据当前用户拥有的角色获取可管理的部门列表", notes = "根据当前用户拥有的角色获取可管理的部门列表",
            nickname = "AccountAdmin_listManOrganizationModelOfAccountByApplicationRole")
    @GetMapping(path = "/manOrganizations", produces = APPLICATION_JSON_VALUE)
    public DefaultApiResponse<OrganizationListResponseData> listManOrganization() {
        List<BizRemoteOrganization> manOrganizations = this.bizAdminApplicationService.manOrganizations();
        List<OrganizationModel> organizationModels = new ArrayList<>();
        // Conversion is one-to-one and keeps the service's order; an empty service list produces
        // an empty response list rather than an error.
        for (BizRemoteOrganization organization : manOrganizations) {
            OrganizationModel model = OrganizationModel.convertFromOrganization(organization);
            organizationModels.add(model);
        }
        OrganizationListResponseData data = OrganizationListResponseData.of(organizationModels);
        return DefaultApiResponse.build(data);
    }

    /**
     * Returns the business-domain/system tree filtered by up to four optional criteria. The ids
     * filters are documented as exact matches and the key filters as fuzzy matches.
     */
    @GetMapping(path = "/businessSystemTree", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(value = HttpStatus.OK)
    @ResponseBody
    @ApiOperation(value = "获取业务域 - 系统树", notes = "获取业务域 - 系统树", nickname = "v1BizAdminCommonBusinessSystemTree")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "businessIds", value = "查询条件 - 业务域ids (精确)", required = false, dataType = "string", paramType = "query", allowMultiple = true),
            @ApiImplicitParam(name = "businessKey", value = "查询条件 - 角色key (模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "systemIds", value = "查询条件 - 系统ids (精确)", required = false, dataType = "string", paramType = "query", allowMultiple = true),
            @ApiImplicitParam(name = "systemKey", value = "查询条件 - 系统key (模糊)", required = false, dataType = "string", paramType = "query"),
    })
    public BizBusinessSystemTreeResponse businessSystemTree(BizBusinessSystemTreeRequest businessSystemTreeRequest) {
        // The trace text names a different controller, so search for that string, not this class
        // name, when following the debug log.
        log.debug("AdminCommonController.businessSystemTree");
        BizBusinessSystemTreeResponseData businessSystemTreeResponseData = new BizBusinessSystemTreeResponseData();
        // Starts as an empty list so that the response always carries a list, even when no request
        // object is bound.
        List<Map> list = Lists.newArrayList();
        // When the request is null the service is not called and the tree comes back empty.
        // Otherwise all four criteria are forwarded as-is, including nulls for filters the caller
        // omitted.
        if(businessSystemTreeRequest != null) {
            list = commonService.getBusinessSystemTree(businessSystemTreeRequest.getBusinessIds(),businessSystemTreeRequest.getBusinessKey(),businessSystemTreeRequest.getSystemIds(),businessSystemTreeRequest.getSystemKey());
        }
        businessSystemTreeResponseData.setMaps(list);
        return new BizBusinessSystemTreeResponse(businessSystemTreeResponseData);
    }

    /**
     * Returns every matching application without paging. Filters arrive as mapBean[...] query
     * parameters bound into the request's map, together with an ordering.
     */
    @GetMapping(path = "/list", produces = APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @LogOperation(value = "根据查询条件获取分页列表", module = MODULE)
    @ApiOperation(value = "根据查询条件获取分页列表", notes = "根据查询条件获取应用分页列表", nickname = "v1BizAdminApplicationList")
    @ApiImplicitParams({
    		@ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)", required = false, dataType = "boolean", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[ids]", value = "查询条件 - 应用IDs(精确)", required = false, dataType = "string", paramType = "query", allowMultiple = true),
            @ApiImplicitParam(name = "mapBean[businessDomainId]", value = "查询条件 - 所属业务域ID(精确)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[systemId]", value = "查询条件 - 所属系统ID(精确)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[applicationId]", value = "查询条件 - 应用标识(精确)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 名称(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[description]", value = "查询条件 - 描述(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[enabled]", value = "查询条件 - 是否可用(精确)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[syncUrl]", value = "查询条件 - 角色同步接口地址Url(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 关键字(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[businessDomainCode]", value = "查询条件 - 所属业务域代码(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[businessDomainName]", value = "查询条件 - 所属业务域名称(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[systemCode]", value = "查询条件 - 所属系统代码(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[systemName]", value = "查询条件 - 所属系统名称(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[businessDomainIds]", value = "查询条件 - 所属业务域IDs(精确)", required = false, dataType = "string", paramType = "query", allowMultiple = true),
            @ApiImplicitParam(name = "mapBean[systemIds]", value = "查询条件 - 所属系统IDs(精确)", required = false, dataType = "string", paramType = "query", allowMultiple = true),
    })
    public BizAdminApplicationListResponse list(BizAdminApplicationListRequest applicationListRequest) {
        // Unlike businessSystemTree, this handler does not null-check its request; it relies on
        // Spring always binding a request object for it.
        log.debug("BizAdminApplicationAPI.list");

        // The filter map and order are passed straight to the service; which keys are honoured and
        // how fuzzy matching works is decided there.
        List<Application> list = this.bizAdminApplicationService.selectList(applicationListRequest.getMapBean(),
                applicationListRequest.getOrderBy());

        // The response data is seeded from the request first, then filled with the result list.
        // The two calls must stay in this order because build works on the object that of returns.
        BizAdminApplicationListResponseData resp = BizAdminApplicationListResponseData.of(applicationListRequest).build(list);

        return new BizAdminApplicationListResponse(resp);
    }

    /**
     * Paged counterpart of list with the same mapBean filters. The documented defaults are
     * pageIndex 0 and pageSize 20, so a caller sending neither is described as getting the first
     * 20 rows; loadAll is passed through for the service to interpret.
     */
    @GetMapping(path = "/query", produces = APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @LogOperation(value = "根据查询条件获取分页列表", module = MODULE)
    @ApiOperation(value = "根据查询条件获取分页列表", notes = "根据查询条件获取应用分页列表", nickname = "v1BizAdminApplicationQuery")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
            @ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)", required = false, dataType = "boolean", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[ids]", value = "查询条件 - 应用IDs(精确)", required = false, dataType = "string", paramType = "query", allowMultiple = true),
            @ApiImplicitParam(name = "mapBean[businessDomainId]", value = "查询条件 - 所属业务域ID(精确)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[systemId]", value = "查询条件 - 所属系统ID(精确)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[applicationId]", value = "查询条件 - 应用标识(精确)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 名称(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[description]", value = "查询条件 - 描述(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[enabled]", value = "查询条件 - 是否可用(精确)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[syncUrl]", value = "查询条件 - 角色同步接口地址Url(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 关键字(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[businessDomainCode]", value = "查询条件 - 所属业务域代码(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[businessDomainName]", value = "查询条件 - 所属业务域名称(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[systemCode]", value = "查询条件 - 所属系统代码(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[systemName]", value = "查询条件 - 所属系统名称(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[businessDomainIds]", value = "查询条件 - 所属业务域IDs(精确)", required = false, dataType = "string", paramType = "query", allowMultiple = true),
            @ApiImplicitParam(name = "mapBean[systemIds]", value = "查询条件 - 所属系统IDs(精确)", required = false, dataType = "string", paramType = "query", allowMultiple = true),
    })
    public BizAdminApplicationQueryResponse query(BizAdminApplicationQueryRequest applicationQueryRequest) {
        log.debug("BizAdminApplicationAPI.query");

        // The arguments are positional: loadAll, page index, page size, filter map and order.
        // Swapping index and size would compile but return the wrong page.
        Page<Application> page = this.bizAdminApplicationService.selectPageList(
                    applicationQueryRequest.isLoadAll(),
                    applicationQueryRequest.getPageIndex(),
                    applicationQueryRequest.getPageSize(),
                    applicationQueryRequest.getMapBean(),
                    applicationQueryRequest.getOrderBy());

        // Built from both the request and the Page, so the response can carry the paging input
        // alongside the page content.
        BizAdminApplicationQueryResponseData resp =  BizAdminApplicationQueryResponseData.of(applicationQueryRequest).build(page);

        return new BizAdminApplicationQueryResponse(resp);
    }

    /**
     * Loads one application by its path id. It throws instead of returning an empty body when the
     * id is blank or unknown.
     */
    @GetMapping(path = "/{id}", produces = APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @LogOperation(value = "根据ID获取应用", module = MODULE)
    @ApiOperation(value = "根据ID获取应用", notes = "根据ID获取应用", nickname = "v1BizAdminApplicationLoad")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "string", paramType = "path")
    })
    public BizAdminApplicationLoadResponse get(@PathVariable("id") String id) {

        // The length check covers an empty string; an id of only spaces passes this check and goes
        // to the lookup.
        if (id == null || id.length() == 0) {
            // Message keys differ per operation (get, update, delete), so a new handler should use
            // its own key in the same pattern.
            throw new ApplicationException().newInstance("exception.get.id.must.not.empty");
        }

        Application application = this.bizAdminApplicationService.selectById(id);

        // A null from selectById is the only not-found signal checked here. An application flagged
        // as deleted is still returned if the service hands it back.
        if (application == null) {
            throw new ApplicationException().newInstance("exception.get.domain.not.exist");
        }

        BizAdminApplicationLoadResponseData resp =  BizAdminApplicationLoadResponseData.build(application);

        return new BizAdminApplicationLoadResponse(resp);
    }

    /**
     * Creates an application and answers 201. The request is turned into an entity, sync defaults
     * are applied, the entity is persisted, and an audit entry is sent.
     */
    @PostMapping(produces = APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    @ResponseBody
    @LogOperation(value = "创建应用", module = MODULE)
    @ApiOperation(value = "创建应用", notes = "创建应用", nickname = "v1BizAdminApplicationCreate")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "applicationCreateRequest", value = "应用", required = true, dataType = "BizAdminApplicationCreateRequest", paramType = "body")
    })
    public BizAdminApplicationCreateResponse create(@RequestBody BizAdminApplicationCreateRequest applicationCreateRequest) {

        // buildEntity produces the entity the defaulting below edits in place, so the defaults
        // decide what is stored.
        Application entity = applicationCreateRequest.buildEntity();

        //$$ Set default value
        if( null == entity.getSyncMode() ){
        	if( null == entity.getSyncUrl() || entity.getSyncUrl().isEmpty() ){
        		entity.setSyncMode("2");
        	} else {
        		entity.setSyncMode("1");
        	}
        } else {
        	// With a mode given, any value other than "1" clears the URL. For example, mode "2"
        	// with a URL stores syncUrl "", while mode "1" keeps the URL, even an empty one.
        	if( !"1".equals(entity.getSyncMode()) ){
        		entity.setSyncUrl("");
        	}
        }

        // Defaults must be applied before this call, since the service persists whatever the
        // entity holds at this point.
        Application ret = bizAdminApplicationService.create(entity);

        // The response is built from the service's returned entity, not from the request, so it
        // reflects what was actually stored.
        BizAdminApplicationCreateResponseData resp =  BizAdminApplicationCreateResponseData.build(ret);

        // The log names the application by the request's name field, not the stored entity's.
        String logContent = "新增应用【" + applicationCreateRequest.getName() + "】";
        // getStackTrace()[1] is the frame of this handler, so the audit entry points at create. It
        // runs only when the service call succeeded, because an exception from create skips it.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.ADD.name(), DataType.AUTHZ_APPLICATION.name(), Thread.currentThread().getStackTrace()[1]);

        return new BizAdminApplicationCreateResponse(resp);
    }

    /**
     * Updates an existing application by path id. The request entity is merged with the stored
     * record and sync defaults are re-applied before saving.
     */
    @PutMapping(path = "/{id}", produces = APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @LogOperation(value = "更新应用", module = MODULE)
    @ApiOperation(value = "更新应用", notes = "更新应用", nickname = "v1BizAdminApplicationUpdate")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "string", paramType = "path"),
            @ApiImplicitParam(name = "applicationUpdateRequest", value = "应用", required = true, dataType = "BizAdminApplicationUpdateRequest", paramType = "body")
    })
    public BizAdminApplicationUpdateResponse update(
            @PathVariable("id") String id,
            @RequestBody BizAdminApplicationUpdateRequest applicationUpdateRequest) {

        // The entity is built before the id is checked, so a malformed body can fail here even
        // when the id is also empty.
        Application entity = applicationUpdateRequest.buildEntity();

        if (id == null || id.length() == 0) {
            throw new ApplicationException().newInstance("exception.update.id.must.not.empty");
        }

        // The stored record is required both to reject unknown ids and to act as the merge source
        // below.
        Application tmp = this.bizAdminApplicationService.selectById(id);

        if (tmp == null) {
            throw new ApplicationException().newInstance("exception.update.domain.not.exist");
        }

        // The request entity and the stored record are combined, with editAccount and editTime
        // passed as the names given to merge. How missing fields are resolved is decided by
        // DomainUtils.merge.
        entity = DomainUtils.merge(entity, tmp, new String[]{"editAccount", "editTime"});

        //$$ Set default value
        if( null == entity.getSyncMode() ){
        	// This is the same defaulting rule as create, but it runs on the merged entity. A
        	// stored mode "2" with a URL in the request therefore keeps mode "2" and gets its URL
        	// cleared by the branch below.
        	if( null == entity.getSyncUrl() || entity.getSyncUrl().isEmpty() ){
        		entity.setSyncMode("2");
        	} else {
        		entity.setSyncMode("1");
        	}
        } else {
        	if( !"1".equals(entity.getSyncMode()) ){
        		entity.setSyncUrl("");
        	}
        }

        // Both the id and the merged entity go to the service. The id comes from the path, not
        // from the body.
        Application ret = bizAdminApplicationService.update(id, entity);

        BizAdminApplicationUpdateResponseData resp =  BizAdminApplicationUpdateResponseData.build(ret);

        // As in create, the audit text uses the request's name. A body without a name therefore
        // logs the literal text "null" inside the brackets.
        String logContent = "更新应用【" + applicationUpdateRequest.getName() + "】";
        // The operate type is UPDATE, so audit consumers can tell this entry from the ADD and
        // DELETE entries sent by the other handlers.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.AUTHZ_APPLICATION.name(), Thread.currentThread().getStackTrace()[1]);

        return new BizAdminApplicationUpdateResponse(resp);
    }

    /**
     * Deletes an application by id. It answers with the record as it was before deletion and logs
     * an entry stating that the application and its roles were removed.
     */
    @DeleteMapping(path = "/{id}", produces = APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @LogOperation(value = "根据ID删除应用", module = MODULE)
    @ApiOperation(value = "根据ID删除应用", notes = "根据ID删除应用", nickname = "v1BizAdminApplicationRemove")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "string", paramType = "path")
    })
    public BizAdminApplicationRemoveResponse delete(@PathVariable("id") String id) {

        // The empty-id and not-found checks run before anything is deleted, so an invalid request
        // changes nothing and sends no audit entry.
        if (id == null || id.length() == 0) {
            throw new ApplicationException().newInstance("exception.delete.id.must.not.empty");
        }

        Application tmp = this.bizAdminApplicationService.selectById(id);
        if (tmp == null) {
            throw new ApplicationException().newInstance("exception.delete.domain.not.exist");
        }

        // The stored record is copied into a fresh Application before delete is called. The
        // response is built from this separate object, while tmp itself is handed to the service.
        Application entity = DomainUtils.copy(tmp, new Application());

        // The service receives both the id and the loaded record, so it does not need to look the
        // application up again.
        this.bizAdminApplicationService.delete(id, tmp);
        BizAdminApplicationRemoveResponseData resp =  BizAdminApplicationRemoveResponseData.build(entity);
        // The name comes from the stored record, not a request body, because a delete carries only
        // the id.
        String logContent = "删除应用【" + tmp.getName() + "】及应用下所有角色";
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.DELETE.name(), DataType.AUTHZ_APPLICATION.name(), Thread.currentThread().getStackTrace()[1]);
        return new BizAdminApplicationRemoveResponse(resp);
    }
}
