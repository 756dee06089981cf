/*
 * Exposes admin REST endpoints under /v1/admin/permissions that work on Permission records of any
 * type: a whole permission tree, a paged list of the resources linked to one permission, and
 * setting the resources related to one permission. The two resource endpoints share one guard
 * sequence, rejecting an empty id and then an id with no stored record, before handing the loaded
 * Permission's id or entity to the PermissionService. Results come back wrapped in
 * DefaultApiResponse.
 */
package com.mirario.institute.backend.base.api.v1.controller.admin;

import com.mirario.institute.backend.base.api.v1.vo.admin.request.PermissionRelateResourcesRequest;
import com.mirario.institute.backend.base.api.v1.vo.admin.request.PermissionRelatedResourcesRequest;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.PermissionRelateResourcesResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.PermissionRelatedResourcesResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.PermissionTreeResponseData;
import com.mirario.institute.developer.center.backend.management.domain.entity.Permission;
import com.mirario.institute.developer.center.backend.management.domain.entity.PermissionResource;
import com.mirario.institute.developer.center.backend.management.domain.model.PermissionTreeNode;
import com.mirario.institute.developer.center.backend.management.domain.service.PermissionService;
import com.mirario.institute.backend.common.framework.vo.response.DefaultApiResponse;

import io.swagger.annotations.Api;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "BaseAdminPermission", tags = {"BaseAdminPermission"}, description = "权限的操作接口")
@RestController
@RequestMapping(value = "/v1/admin/permissions")
public class AdminPermissionController {
  private static final Logger log = LoggerFactory.getLogger(AdminPermissionController.class);

  // Injected by Spring; the tree and both resource endpoints all go through this one service.
  @Autowired
  private PermissionService permissionService;

  /**
   * 获取权限树.
   */
  @GetMapping(path = "/tree", produces = MediaType.APPLICATION_JSON_VALUE)
  @ResponseStatus(value = HttpStatus.OK)
  @ResponseBody
  public DefaultApiResponse<PermissionTreeResponseData> tree() {
    // 构建权限树
    PermissionTreeNode tree = permissionService.selectPermissionTree("1", null);

    // The tree comes from a service call with application "1" and null for the type argument, and
    // no request parameter can change either.
    PermissionTreeResponseData data = PermissionTreeResponseData.of(tree);
    return new DefaultApiResponse<>(data);
  }

  /**
   * 查询权限关联的资源列表.
   */
  @RequestMapping(method = RequestMethod.GET, path = "/{id}/resources", produces = MediaType.APPLICATION_JSON_VALUE)
  @ResponseBody
  public DefaultApiResponse<PermissionRelatedResourcesResponseData> permissionResources(
      @PathVariable("id") String id, PermissionRelatedResourcesRequest request) {
    // Only emptiness and existence are checked, not the record's type, so resources of any kind of
    // permission can be listed here.
    if (id == null || id.length() == 0) {
      throw new RuntimeException("exception.get.id.must.not.empty");
    }
    Permission permission = permissionService.selectById(id);
    if (permission == null) {
      throw new RuntimeException("exception.get.domain.not.exist");
    }

    if (request.getMapBean() == null) {
      request.setMapBean(new HashMap<>());
    }
    // The filter key is set from the loaded entity's id and replaces any "permissionId" the client
    // sent, so the page is held to this permission's links.
    request.getMapBean().put("permissionId", permission.getId());

    // Unlike the menu and operation load endpoints, paging here follows the request's loadAll,
    // page index and page size.
    Page<PermissionResource> page = permissionService
        .selectPermissionResources(request.isLoadAll(), request.getPageIndex(), request
            .getPageSize(), request.getMapBean());

    // The response builder is seeded with the request, including its paging values, and then
    // filled from the page.
    PermissionRelatedResourcesResponseData data = PermissionRelatedResourcesResponseData.of(request)
        .build(page);
    return new DefaultApiResponse<>(data);
  }

  /**
   * 配置权限资源信息.
   */
  @RequestMapping(method = RequestMethod.POST, path = "/{id}/resources", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
  @ResponseBody
  public DefaultApiResponse<PermissionRelateResourcesResponseData> relateResources(
      @PathVariable("id") String id,
      @RequestBody PermissionRelateResourcesRequest permissionResources) {
    if (id == null || id.length() == 0) {
      throw new RuntimeException("exception.get.id.must.not.empty");
    }
    // The record is looked up so a missing id fails before the service is asked to relate
    // anything.
    Permission permission = permissionService.selectById(id);
    if (permission == null) {
      throw new RuntimeException("exception.get.domain.not.exist");
    }

    // The loaded entity, not the bare path id, is passed on together with the resource list from
    // the body.
    permissionService.relatePermissionResources(permission,
        permissionResources.getPermissionResources());

    // The response carries only the fixed message key "info.relate.success", no data about the
    // stored links.
    PermissionRelateResourcesResponseData data = PermissionRelateResourcesResponseData
        .of("info.relate.success");
    return new DefaultApiResponse<>(data);
  }

}
