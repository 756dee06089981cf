/*
 * Exposes admin REST endpoints under /v1/admin/operations for listing, loading, creating, updating
 * and deleting Permission records of type "3", with all data access going through the injected
 * PermissionService. Listing and creating force that type onto the filter or the new entity;
 * loading, updating and deleting look the record up by id and throw unless it exists and has that
 * type. Loading also returns the ids of the resources linked to the record. Each handler returns
 * its data inside a DefaultApiResponse and reports failures as a RuntimeException carrying a
 * message key.
 */
package com.mirario.institute.backend.base.api.v1.controller.admin;

import com.mirario.institute.backend.base.api.v1.vo.admin.request.PermissionCreateRequest;
import com.mirario.institute.backend.base.api.v1.vo.admin.request.PermissionQueryRequest;
import com.mirario.institute.backend.base.api.v1.vo.admin.request.PermissionUpdateRequest;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.PermissionCreateResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.PermissionLoadResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.PermissionQueryResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.PermissionRemoveResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.PermissionUpdateResponseData;
import com.mirario.institute.developer.center.backend.management.domain.entity.Permission;
import com.mirario.institute.developer.center.backend.management.domain.entity.PermissionResource;
import com.mirario.institute.developer.center.backend.management.domain.service.PermissionService;
import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.backend.common.framework.vo.response.DefaultApiResponse;

import io.swagger.annotations.Api;

import java.util.ArrayList;
import java.util.HashMap;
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

@Api(value = "BaseAdminOperation", tags = {"BaseAdminOperation"}, description = "操作的操作接口")
@RestController
@RequestMapping(value = "/v1/admin/operations")
public class AdminOperationController {
  private static final Logger log = LoggerFactory.getLogger(AdminOperationController.class);

  // Spring injects this service into the field; it is the only path these handlers use to reach
  // Permission data.
  @Autowired
  private PermissionService permissionService;

  /**
   * 查询操作列表.
   */
  @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
  @ResponseStatus(value = HttpStatus.OK)
  @ResponseBody
  public DefaultApiResponse<PermissionQueryResponseData> query(PermissionQueryRequest queryRequest) {
    // 模型类型为3的操作
    if (queryRequest.getMapBean() == null) {
      // With no filter parameters bound the map is null, so an empty one is created before the
      // type is put into it.
      queryRequest.setMapBean(new HashMap<>());
    }
    // Overwrites any client-supplied "type" entry, so only type "3" records can be listed here
    // while other filter entries reach the service as sent.
    queryRequest.getMapBean().put("type", "3");

    // 根据查询条件查询操作列表
    Page<Permission> page = permissionService.selectPageList(queryRequest.isLoadAll(),
        queryRequest.getPageIndex(), queryRequest.getPageSize(), queryRequest.getMapBean(),
        queryRequest.getOrderBy());

    // The response builder takes the request first, map and paging values included, and is then
    // filled from the returned page.
    PermissionQueryResponseData data = PermissionQueryResponseData.of(queryRequest).build(page);
    return new DefaultApiResponse<>(data);
  }

  /**
   * 加载操作信息.
   */
  @GetMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
  @ResponseStatus(value = HttpStatus.OK)
  @ResponseBody
  public DefaultApiResponse<PermissionLoadResponseData> load(@PathVariable("id") String id) {
    // The id check comes before any lookup, and the existence check before the type check, so each
    // failure throws its own message key in that order.
    if (id == null || id.length() == 0) {
      throw new RuntimeException("exception.get.id.must.not.empty");
    }
    Permission permission = permissionService.selectById(id);
    if (permission == null) {
      throw new RuntimeException("exception.get.domain.not.exist");
    }
    // 判断是否为操作模型
    if (!"3".equals(permission.getType())) {
      // A stored record of any other type is rejected here even though it exists.
      throw new RuntimeException("exception.get.domain.type.error");
    }
    // 保存操作关联的资源ID
    List<String> resourceIds = new ArrayList<>();
    // 根据查询条件查询操作关联资源列表
    Map<String, Object> mapBean = new HashMap<>();
    mapBean.put("permissionId", id);
    // Loads every link for the permission, passing loadAll as true with page index and size both
    // zero.
    Page<PermissionResource> permissionResources = permissionService
        .selectPermissionResources(true, 0, 0, mapBean);
    // Keeps just the resource id of each link; no links leaves the list empty, not null.
    for (PermissionResource permissionResource : permissionResources) {
      resourceIds.add(permissionResource.getResourceId());
    }

    PermissionLoadResponseData data = PermissionLoadResponseData.of(permission, resourceIds);
    return new DefaultApiResponse<>(data);
  }

  /**
   * 新增操作信息.
   */
  @PostMapping(consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
  @ResponseStatus(value = HttpStatus.OK)
  @ResponseBody
  public DefaultApiResponse<PermissionCreateResponseData> create(@RequestBody PermissionCreateRequest createRequest) {

    Permission permission = createRequest.getEntity();
    // The body's type is replaced so the entity given to insert is always of type "3".
    permission.setType("3");

    // The created response is built from what insert returns.
    Permission ret = permissionService.insert(permission);
    PermissionCreateResponseData data = PermissionCreateResponseData
        .build(ret);
    return new DefaultApiResponse<>(data);
  }

  /**
   * 修改操作信息.
   */
  @PutMapping(path = "/{id}", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
  @ResponseStatus(value = HttpStatus.OK)
  @ResponseBody
  public DefaultApiResponse<PermissionUpdateResponseData> update(@PathVariable("id") String id,
                                                                 @RequestBody PermissionUpdateRequest updateRequest) {
    // Validates against the stored record, so the body cannot change which type check applies.
    if (id == null || id.length() == 0) {
      throw new RuntimeException("exception.update.id.must.not.empty");
    }

    Permission tmp = permissionService.selectById(id);
    if (tmp == null) {
      throw new RuntimeException("exception.update.domain.not.exist");
    }
    // 判断是否为操作模型
    if (!"3".equals(tmp.getType())) {
      throw new RuntimeException("exception.update.domain.type.error");
    }

    Permission permission = updateRequest.getEntity();
    // Setting the URL id on the body entity before the merge keeps any id sent in the body from
    // being used.
    permission.setId(id);

    // EntityUtils.merge combines the stored record with the body entity, and the merged result is
    // passed to update.
    permission = EntityUtils.merge(tmp, permission);
    Permission ret = permissionService.update(permission);
    PermissionUpdateResponseData data = PermissionUpdateResponseData
        .build(ret);
    return new DefaultApiResponse<>(data);
  }

  /**
   * 删除操作信息.
   */
  @DeleteMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
  @ResponseStatus(value = HttpStatus.OK)
  @ResponseBody
  public DefaultApiResponse<PermissionRemoveResponseData> delete(@PathVariable("id") String id) {
    if (id == null || id.length() == 0) {
      throw new RuntimeException("exception.delete.id.must.not.empty");
    }

    // Loading first lets the type be checked and keeps a copy of the record for the response.
    Permission tmp = permissionService.selectById(id);
    if (tmp == null) {
      throw new RuntimeException("exception.delete.domain.not.exist");
    }
    // 判断是否为操作模型
    if (!"3".equals(tmp.getType())) {
      throw new RuntimeException("exception.delete.domain.type.error");
    }

    permissionService.deleteById(id);

    // Built from the copy loaded before deleteById, so the response shows the record as it stood
    // before deletion.
    PermissionRemoveResponseData data = PermissionRemoveResponseData.build(tmp);
    return new DefaultApiResponse<>(data);
  }

}
