/*
 * Exposes REST endpoints under /v1/admin/routes for listing, reading, creating, updating and
 * deleting Route records, each returning its payload wrapped in DefaultApiResponse. Every handler
 * hands the storage work to the injected RouteService and then builds its response object from the
 * returned entity, page or id list. Reads, updates and single deletes first look the record up by
 * id and throw a RuntimeException carrying a message key when the id is empty or no record is
 * found. Updates merge the request body into the stored entity before saving, so the stored record
 * is always read before it is written.
 */
package com.mirario.institute.backend.base.api.v1.controller.admin;

import com.mirario.institute.backend.base.api.v1.vo.admin.request.RouteCreateRequest;
import com.mirario.institute.backend.base.api.v1.vo.admin.request.RouteDeleteBatchRequest;
import com.mirario.institute.backend.base.api.v1.vo.admin.request.RouteQueryRequest;
import com.mirario.institute.backend.base.api.v1.vo.admin.request.RouteUpdateRequest;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.RouteCreateResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.RouteDeleteBatchResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.RouteLoadResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.RouteQueryResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.RouteRemoveResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.RouteUpdateResponseData;
import com.mirario.institute.developer.center.backend.management.domain.entity.Route;
import com.mirario.institute.developer.center.backend.management.domain.service.RouteService;
import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.backend.common.framework.vo.response.DefaultApiResponse;

import io.swagger.annotations.Api;

import java.util.List;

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

@Api(value = "BaseAdminRoute", tags = { "BaseAdminRoute" }, description = "路由信息的操作接口")
@RestController
@RequestMapping(path = "/v1/admin/routes")
public class AdminRouteController {

    private static final Logger log = LoggerFactory.getLogger(AdminRouteController.class);

    // Injected service that holds all Route persistence; the controller keeps no state of its own
    // between requests.
    @Autowired
    private RouteService routeService;

    @GetMapping(produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<RouteQueryResponseData> query(RouteQueryRequest queryRequest) {
        // Query-string values are bound to RouteQueryRequest, and its load-all flag, page index,
        // page size, filter map and ordering are passed unchanged to the service.
        Page<Route> page = routeService.selectPageList(queryRequest.isLoadAll(), queryRequest.getPageIndex(), queryRequest.getPageSize(), queryRequest.getMapBean(), queryRequest.getOrderBy());
        // The response is built from both the original request and the page, so the request's
        // paging values can be carried into the result next to the page contents.
        RouteQueryResponseData data = RouteQueryResponseData.of(queryRequest).build(page);
        return new DefaultApiResponse<>(data);
    }

    @GetMapping(path = "/{id}", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<RouteLoadResponseData> load(@PathVariable(value = "id") String id) {
        // The null and zero-length checks run before any lookup, so a missing id fails with a
        // message key instead of reaching the service.
        if(id == null || id.length() == 0) {
            throw new RuntimeException("exception.get.id.must.not.empty");
        }
        
        // A null result means no Route has this id, and it is reported as an exception rather than
        // an empty payload.
        Route route = routeService.selectById(id);
        if (route == null) {
            throw new RuntimeException("exception.get.domain.not.exist");
        }

        RouteLoadResponseData data = RouteLoadResponseData.of(route);
        return new DefaultApiResponse<>(data);
    }

    @PostMapping(consumes = { MediaType.APPLICATION_JSON_VALUE }, produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<RouteCreateResponseData> create(@RequestBody RouteCreateRequest createRequest) {
        Route route = createRequest.getEntity();

        Route ret = routeService.insert(route);

        RouteCreateResponseData data = RouteCreateResponseData.build(ret);
        return new DefaultApiResponse<>(data);
    }

    @PutMapping(path = "/{id}", consumes = { MediaType.APPLICATION_JSON_VALUE }, produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<RouteUpdateResponseData> update(@PathVariable(value = "id") String id, @RequestBody RouteUpdateRequest updateRequest) {
        if(id == null || id.length() == 0) {
            throw new RuntimeException("exception.update.id.must.not.empty");
        }

        // The stored record is loaded first both to reject unknown ids and to supply the values
        // that the merge below combines with the request body.
        Route tmp = routeService.selectById(id);
        if(tmp == null) {
            throw new RuntimeException("exception.update.domain.not.exist");
        }
        
        Route route = updateRequest.getEntity();
        // The path id is written onto the request entity before merging, so the entity handed to
        // the merge carries the path id rather than any id from the body.
        route.setId(id);

        // 合并实体属性
        route = EntityUtils.merge(tmp, route);

        // The merged entity is saved, and the response is built from the entity the service
        // returns, not from the request.
        Route ret = routeService.update(route);

        RouteUpdateResponseData data = RouteUpdateResponseData.build(ret);
        return new DefaultApiResponse<>(data);
    }

    @DeleteMapping(path = "/{id}", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<RouteRemoveResponseData> delete(@PathVariable(value = "id") String id) {
        if(id == null || id.length() == 0) {
            throw new RuntimeException("exception.delete.id.must.not.empty");
        }

        // The lookup before deleting rejects unknown ids and keeps a copy of the record, which can
        // no longer be read once it is deleted.
        Route tmp = routeService.selectById(id);
        if(tmp == null) {
            throw new RuntimeException("exception.delete.domain.not.exist");
        }

        routeService.deleteById(id);

        // The response describes the record as it was just before deletion, using the copy loaded
        // above.
        RouteRemoveResponseData data = RouteRemoveResponseData.build(tmp);
        return new DefaultApiResponse<>(data);
    }

    @DeleteMapping(path = "/batch", consumes = { MediaType.APPLICATION_JSON_VALUE }, produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<RouteDeleteBatchResponseData> deleteBatch(@RequestBody RouteDeleteBatchRequest deleteBatchRequest) {
        List<String> ids = deleteBatchRequest.getIds();
        // Unlike the single delete, no ids are looked up first, so the service receives the list
        // exactly as it appears in the body.
        routeService.deleteBatch(ids);

        // The response echoes the requested ids, not a list of the records that were actually
        // removed.
        RouteDeleteBatchResponseData data = RouteDeleteBatchResponseData.build(ids);
        return new DefaultApiResponse<>(data);
    }

}
