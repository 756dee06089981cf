/*
 * Exposes admin create, read, update, delete and paged query for AccountSetting records, each
 * handler delegating to AccountSettingService and wrapping its result in a DefaultApiResponse.
 * Load, update and delete first reject an empty id, then look the record up by id and throw a
 * RuntimeException carrying a message key when it is absent. Update reads the stored record first
 * so EntityUtils.merge can combine it with the request's entity before saving. Delete keeps the
 * record it read so the response can describe what was removed after it is gone.
 */
package com.mirario.institute.admin.center.framework.api.v1.personal.controller.admin;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.DefaultApiResponse;
import com.mirario.institute.admin.center.framework.api.v1.personal.vo.request.AccountSettingCreateRequest;
import com.mirario.institute.admin.center.framework.api.v1.personal.vo.request.AccountSettingQueryRequest;
import com.mirario.institute.admin.center.framework.api.v1.personal.vo.request.AccountSettingUpdateRequest;
import com.mirario.institute.admin.center.framework.api.v1.personal.vo.response.AccountSettingCreateResponseData;
import com.mirario.institute.admin.center.framework.api.v1.personal.vo.response.AccountSettingLoadResponseData;
import com.mirario.institute.admin.center.framework.api.v1.personal.vo.response.AccountSettingQueryResponseData;
import com.mirario.institute.admin.center.framework.api.v1.personal.vo.response.AccountSettingRemoveResponseData;
import com.mirario.institute.admin.center.framework.api.v1.personal.vo.response.AccountSettingUpdateResponseData;
import com.mirario.institute.admin.center.framework.domain.personal.entity.AccountSetting;
import com.mirario.institute.admin.center.framework.domain.personal.service.AccountSettingService;

import io.swagger.annotations.Api;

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
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * 个人设置 API 增删改查操作
 *
 */
@Api(
    value = "FrameworkAdminAccountSetting",
    tags = {"FrameworkAdminAccountSetting"},
    description = "个人设置的操作接口"
)
@RestController
@RequestMapping("/v1/admin/framework/accountSettings")
public class AdminAccountSettingController {
	
	private final static Logger log = LoggerFactory.getLogger(AdminAccountSettingController.class);
	
	// Field-injected by Spring. Every handler depends on it, so the controller only works when
	// Spring creates it as a bean.
	@Autowired
    private AccountSettingService accountSettingService;
	
	/** 查询 */
    @GetMapping(produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<AccountSettingQueryResponseData> query(AccountSettingQueryRequest queryRequest) {
    	
    	// The request is bound from query parameters rather than a JSON body. The loadAll flag,
    	// page index and size, filter map and ordering pass through unchanged, and the service
    	// decides how loadAll interacts with paging.
    	Page<AccountSetting> page = accountSettingService.selectPageList(
    		queryRequest.isLoadAll(), 
    		queryRequest.getPageIndex(), 
    		queryRequest.getPageSize(), 
    		queryRequest.getMapBean(), 
    		queryRequest.getOrderBy()
    	);
    	
    	// The response data is built from both the original request and the page result, not from
    	// the page alone.
    	AccountSettingQueryResponseData data = AccountSettingQueryResponseData.of(queryRequest).build(page);
        
        return new DefaultApiResponse<>(data);
    }
    
    /** 读取 */
    @GetMapping(path = "/{id}", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<AccountSettingLoadResponseData> load(@PathVariable("id") String id) {
    	
    	// Guards null or zero length only, so a whitespace-only id such as " " passes and reaches
    	// the lookup.
    	if(id == null || id.length() == 0) {
    		throw new RuntimeException("exception.get.id.must.not.empty");
    	}
    	
    	// A null result is the not-found signal and becomes an exception with a message key
    	// instead of an empty payload.
    	AccountSetting accountSetting = accountSettingService.selectById(id);
        if(accountSetting == null) {
    		throw new RuntimeException("exception.get.domain.not.exist");
        }
        
        AccountSettingLoadResponseData data = AccountSettingLoadResponseData.of(accountSetting);
        
        return new DefaultApiResponse<>(data);
    }
    
    /** 新增 */
    @PostMapping(consumes = "application/json", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<AccountSettingCreateResponseData> create(
    		@RequestBody AccountSettingCreateRequest createRequest) {
    	
    	// The entity goes to insert as sent, with no id or existence check. The entity that insert
    	// returns is what the response is built from.
    	AccountSetting accountSetting = createRequest.getEntity();
    	
    	accountSetting = accountSettingService.insert(accountSetting);
        
        AccountSettingCreateResponseData data = AccountSettingCreateResponseData.build(accountSetting);
        
        return new DefaultApiResponse<>(data);
    }
    
    /** 更新 */
    @PutMapping(path = "/{id}", consumes = "application/json", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<AccountSettingUpdateResponseData> update(
    		@PathVariable("id") String id, 
    		@RequestBody AccountSettingUpdateRequest updateRequest) {
    	
    	// Same guard as in load, with an update-specific message key.
    	if(id == null || id.length() == 0) {
    		throw new RuntimeException("exception.update.id.must.not.empty");
    	}
    	
    	// This lookup does two jobs: it checks that the record exists and supplies the base for
    	// the merge below.
    	AccountSetting tmp = accountSettingService.selectById(id);
    	if(tmp == null) {
    		throw new RuntimeException("exception.update.domain.not.exist");
    	}
    	
    	AccountSetting accountSetting = updateRequest.getEntity();
    	// The path id overwrites any id in the body, so the update always targets the record named
    	// in the URL.
    	accountSetting.setId(id);
    	// The stored record and the request entity are combined before saving. Field precedence is
    	// whatever EntityUtils.merge applies, and its result, not the raw request, is what update
    	// receives.
    	accountSetting = EntityUtils.merge(tmp, accountSetting);
    	
    	accountSetting = accountSettingService.update(accountSetting);
    	
        AccountSettingUpdateResponseData data = AccountSettingUpdateResponseData.build(accountSetting);
        
        return new DefaultApiResponse<>(data);
    }
    
    /** 删除 */
    @DeleteMapping(path = "/{id}", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<AccountSettingRemoveResponseData> delete(@PathVariable("id") String id) {
    	
    	// Same guard as in load and update, with a delete-specific message key.
    	if(id == null || id.length() == 0) {
    		throw new RuntimeException("exception.delete.id.must.not.empty");
    	}
    	
    	// The record is read before deletion both to report not-found and to keep its data for the
    	// response.
    	AccountSetting tmp = accountSettingService.selectById(id);
    	if(tmp == null) {
    		throw new RuntimeException("exception.delete.domain.not.exist");
    	}
    	
    	accountSettingService.deleteById(id);
    	
    	// Built from the record read earlier, because after deleteById it can no longer be looked
    	// up.
    	AccountSettingRemoveResponseData data = AccountSettingRemoveResponseData.build(tmp);
        
        return new DefaultApiResponse<>(data);
    }
}
