/*
 * Exposes admin REST endpoints under /v1/admin/menus that act only on Permission records whose
 * type is "2", with all storage going through the injected PermissionService. The list endpoint
 * forces that type into the query filter and create forces it onto the new entity, while load,
 * update and delete first look the record up by id and refuse it unless it exists and carries that
 * type. Load also gathers the ids of resources linked to the permission, and the tree endpoint
 * asks the service for a tree limited to that type within one application. Every handler wraps its
 * result data in a DefaultApiResponse and signals failure by throwing a RuntimeException whose
 * message is a key.
 */
package com.mirario.institute.backend.base.api.v1.controller.admin;

import com.mirario.institute.backend.base.api.v1.vo.admin.request.PermissionCreateRequest;
import com.mirario.institute.backend.base.api.v1.vo.admin.request.PermissionDeleteBatchRequest;
import com.mirario.institute.backend.base.api.v1.vo.admin.request.PermissionQueryRequest;
import com.mirario.institute.backend.base.api.v1.vo.admin.request.PermissionUpdateRequest;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.PermissionCreateResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.PermissionDeleteBatchResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.PermissionLoadResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.PermissionQueryResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.PermissionRemoveResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.PermissionTreeResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.PermissionUpdateResponseData;
import com.mirario.institute.developer.center.backend.management.domain.entity.Permission;
import com.mirario.institute.developer.center.backend.management.domain.entity.PermissionResource;
import com.mirario.institute.developer.center.backend.management.domain.model.PermissionTreeNode;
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
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "BaseAdminMenu", tags = {"BaseAdminMenu"}, description = "菜单的操作接口")
@RestController
@RequestMapping(value = "/v1/admin/menus")
public class AdminMenuController {
  private static final Logger log = LoggerFactory.getLogger(AdminMenuController.class);

  // Injected by Spring into the field; every handler reads and writes Permission data only through
  // this service.
  @Autowired
  private PermissionService permissionService;

  /**
   * 查询菜单列表.
   */
  @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
  @ResponseStatus(value = HttpStatus.OK)
  @ResponseBody
  public DefaultApiResponse<PermissionQueryResponseData> query(PermissionQueryRequest queryRequest) {
    // 模型类型为2的菜单
    if (queryRequest.getMapBean() == null) {
      // A request bound without any filter map gets an empty one here, so the type entry below can
      // be added without a null dereference.
      queryRequest.setMapBean(new HashMap<>());
    }
    // HashMap.put replaces any "type" the client sent, so the listing is held to type "2" whatever
    // filter arrives; the other map entries pass on to the service as they were.
    queryRequest.getMapBean().put("type", "2");

    // 根据查询条件查询菜单列表
    Page<Permission> page = permissionService.selectPageList(queryRequest.isLoadAll(),
        queryRequest.getPageIndex(), queryRequest.getPageSize(), queryRequest.getMapBean(),
        queryRequest.getOrderBy());

    // The builder is seeded with the request, whose map now holds the forced type, and then filled
    // from the page the service returned.
    PermissionQueryResponseData data = PermissionQueryResponseData.of(queryRequest).build(page);
    return new DefaultApiResponse<>(data);
  }

  /**
   * 加载菜单信息.
   */
  @GetMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
  @ResponseStatus(value = HttpStatus.OK)
  @ResponseBody
  public DefaultApiResponse<PermissionLoadResponseData> load(@PathVariable("id") String id) {
    // Checks run in a fixed order (empty id, then missing record, then wrong type), so the first
    // failing check decides which message key is thrown.
    if (id == null || id.length() == 0) {
      throw new RuntimeException("exception.get.id.must.not.empty");
    }
    Permission permission = permissionService.selectById(id);
    if (permission == null) {
      throw new RuntimeException("exception.get.domain.not.exist");
    }
    // 判断是否为菜单模型
    if (!"2".equals(permission.getType())) {
      // A record that exists but has another type is refused, so this endpoint cannot read a
      // permission of a different kind by guessing its id.
      throw new RuntimeException("exception.get.domain.type.error");
    }
    // 保存菜单关联的资源ID
    List<String> resourceIds = new ArrayList<>();
    // 根据查询条件查询菜单关联资源列表
    Map<String, Object> mapBean = new HashMap<>();
    mapBean.put("permissionId", id);
    // Asks for every link of this permission with loadAll set to true and page index and size of
    // zero, the same positional order query uses for its paging arguments.
    Page<PermissionResource> permissionResources = permissionService
        .selectPermissionResources(true, 0, 0, mapBean);
    // Only each link's resource id is kept, in the order the page yields them; a permission with
    // no links produces an empty list rather than null.
    for (PermissionResource permissionResource : permissionResources) {
      resourceIds.add(permissionResource.getResourceId());
    }

    PermissionLoadResponseData data = PermissionLoadResponseData.of(permission, resourceIds);
    return new DefaultApiResponse<>(data);
  }

  /**
   * 新增菜单信息.
   */
  @PostMapping(consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
  @ResponseStatus(value = HttpStatus.OK)
  @ResponseBody
  public DefaultApiResponse<PermissionCreateResponseData> create(@RequestBody PermissionCreateRequest createRequest) {

    Permission permission = createRequest.getEntity();
    // Whatever type the request body holds is overwritten, so the entity handed to insert always
    // has type "2".
    permission.setType("2");

    // The response is built from the entity insert returns rather than from the request entity.
    Permission ret = permissionService.insert(permission);
    PermissionCreateResponseData data = PermissionCreateResponseData
        .build(ret);
    return new DefaultApiResponse<>(data);
  }

  /**
   * 修改菜单信息.
   */
  @PutMapping(path = "/{id}", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
  @ResponseStatus(value = HttpStatus.OK)
  @ResponseBody
  public DefaultApiResponse<PermissionUpdateResponseData> update(@PathVariable("id") String id,
                                                                 @RequestBody PermissionUpdateRequest updateRequest) {
    // Same three checks as load, made against the stored record, so the type test uses the saved
    // type and not anything sent in the body.
    if (id == null || id.length() == 0) {
      throw new RuntimeException("exception.update.id.must.not.empty");
    }

    Permission tmp = permissionService.selectById(id);
    if (tmp == null) {
      throw new RuntimeException("exception.update.domain.not.exist");
    }
    // 判断是否为菜单模型
    if (!"2".equals(tmp.getType())) {
      throw new RuntimeException("exception.update.domain.type.error");
    }

    Permission permission = updateRequest.getEntity();
    // The path id is set on the body entity before merging, so the entity passed to merge carries
    // the id from the URL instead of any id in the request body.
    permission.setId(id);

    // The stored record and the body entity are combined by EntityUtils.merge, and that merged
    // result, not the raw body, is what update receives.
    permission = EntityUtils.merge(tmp, permission);
    Permission ret = permissionService.update(permission);
    PermissionUpdateResponseData data = PermissionUpdateResponseData
        .build(ret);
    return new DefaultApiResponse<>(data);
  }

  /**
   * 删除菜单信息.
   */
  @DeleteMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
  @ResponseStatus(value = HttpStatus.OK)
  @ResponseBody
  public DefaultApiResponse<PermissionRemoveResponseData> delete(@PathVariable("id") String id) {
    if (id == null || id.length() == 0) {
      throw new RuntimeException("exception.delete.id.must.not.empty");
    }

    // The record is loaded before deletion both for the type check and to supply the data for the
    // response.
    Permission tmp = permissionService.selectById(id);
    if (tmp == null) {
      throw new RuntimeException("exception.delete.domain.not.exist");
    }
    // 判断是否为菜单模型
    if (!"2".equals(tmp.getType())) {
      throw new RuntimeException("exception.delete.domain.type.error");
    }

    permissionService.deleteById(id);

    // The response describes the record as it was read before deleteById, since it is built from
    // that loaded copy.
    PermissionRemoveResponseData data = PermissionRemoveResponseData.build(tmp);
    return new DefaultApiResponse<>(data);
  }

  /**
   * 批量删除菜单.
   */
  @DeleteMapping(path = "/batch", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
  @ResponseStatus(value = HttpStatus.OK)
  @ResponseBody
  public DefaultApiResponse<PermissionDeleteBatchResponseData> deleteBatch(@RequestBody PermissionDeleteBatchRequest deleteBatchRequest) {
    // The ids from the body go to the service as given, and the same list is echoed back in the
    // response.
    List<String> ids = deleteBatchRequest.getIds();

    permissionService.deleteBatch(ids);

    PermissionDeleteBatchResponseData data = PermissionDeleteBatchResponseData
        .build(ids);
    return new DefaultApiResponse<>(data);
  }

  /**
   * 获取菜单树.
   */
  @GetMapping(path = "/tree", produces = MediaType.APPLICATION_JSON_VALUE)
  @ResponseStatus(value = HttpStatus.OK)
  @ResponseBody
  public DefaultApiResponse<PermissionTreeResponseData> tree(@RequestParam(name = "applicationId", required = false, defaultValue = "1") String applicationId) {
    // 构建权限树
    PermissionTreeNode tree = permissionService.selectPermissionTree(applicationId, "2");

    // The applicationId request parameter defaults to "1" when omitted; the tree the service
    // builds for it with type "2" is what the response data is made from.
    PermissionTreeResponseData data = PermissionTreeResponseData.of(tree);
    return new DefaultApiResponse<>(data);
  }

}
