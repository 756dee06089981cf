/*
 * Facade over a remote group client: create, update, delete, load and query calls are forwarded,
 * and the returned fastjson JSONObject is converted to a typed response with toJavaObject.
 * queryWithApplication first asks ApplicationService for the applications that match the
 * application filters. It narrows the group query to their ids, then writes the application names
 * into the returned groups. getGroupDetails falls back to the post remote client when the group
 * details come back empty. The class holds no mutable state of its own, only its injected
 * collaborators.
 */
package com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.group;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;
import com.mirario.institute.authx.service.bff.base.utils.MapBeanUtils;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.group.GroupModel;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.application.Application;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.group.GroupRemoteFeignClient;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.post.PostRemoteFeignClient;
import com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.application.ApplicationService;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.application.ApplicationQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantaudit.PageApiRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.data.service.sa.api.group.GroupCreateRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.data.service.sa.api.group.GroupQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.data.service.sa.api.group.GroupUpdateRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.data.service.sa.api.group.GroupsRequest;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.application.ApplicationQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.group.GroupDetailsResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.group.GroupsResponseData;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.application.ApplicationQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.group.GroupCreateResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.group.GroupDetailsResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.group.GroupLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.group.GroupQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.group.GroupRemoveResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.group.GroupUpdateResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.group.GroupsResponse;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
@SuppressWarnings({"unchecked", "rawtypes"})
public class GroupService {
    private static final Logger log = LoggerFactory.getLogger(GroupService.class);

    @Autowired
    private GroupRemoteFeignClient groupRemoteFeignClient;
    @Autowired
    private ApplicationService applicationService;
    @Autowired
    private PostRemoteFeignClient postRemoteFeignClient;

    public GroupUpdateResponse update(GroupUpdateRequest groupUpdateRequest) {
        // Spring's Assert throws IllegalArgumentException with these message keys, so a missing
        // request or id fails before any remote call.
        Assert.notNull(groupUpdateRequest, "groupUpdateRequest.is.null");
        Assert.notNull(groupUpdateRequest.getId(), "groupUpdateRequest.id.is.null");

        // The id is sent both as a separate argument and inside the request body.
        JSONObject jsonObject = groupRemoteFeignClient.update(groupUpdateRequest.getId(), groupUpdateRequest);
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(GroupUpdateResponse.class);
    }

    public GroupCreateResponse create(GroupCreateRequest createRequest) {
        JSONObject jsonObject = groupRemoteFeignClient.create(createRequest);
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(GroupCreateResponse.class);
    }

    public GroupRemoveResponse delete(String id) {
        // A null id is rejected with IllegalArgumentException before the remote delete.
        Assert.notNull(id, "id.is.null");
        JSONObject jsonObject = groupRemoteFeignClient.deleteByKey(id);
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(GroupRemoveResponse.class);
    }

    // Unlike the other methods, load swallows every exception from the remote call and returns
    // null, the same as for a null result, so callers must null-check instead of catching.
    public GroupLoadResponse load(String id) {
        Assert.notNull(id, "id.is.null");
        // This initial object is always replaced by the remote result or left behind by an early
        // return, so it is never logged or converted.
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject = groupRemoteFeignClient.load(id);
            if (jsonObject == null) return null;
        }catch (Exception e){
            return null;
        }

        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(GroupLoadResponse.class);
    }

    public GroupQueryResponse query(Boolean loadAll, Integer pageIndex, Integer pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {

        // No checks are made here; the paging and filter values go to the remote query exactly as
        // given.
        GroupQueryRequest groupQueryRequest = new GroupQueryRequest(loadAll, pageIndex, pageSize, mapBean, orderBy);
        JSONObject jsonObject = groupRemoteFeignClient.query(groupQueryRequest);
        log.debug(jsonObject.toJSONString());
        GroupQueryResponse groupQueryResponse = jsonObject.toJavaObject(GroupQueryResponse.class);

        return groupQueryResponse;
    }

    public GroupQueryResponse queryWithApplication(Boolean loadAll, Integer pageIndex, Integer pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        //返回的初始集合
        GroupQueryResponse emptyResponse = new GroupQueryResponse();
        // The fallback result echoes the paging and filter arguments with no items. It is returned
        // when the application lookup returns null, a non-zero code or no data.
        GroupsResponseData data = new GroupsResponseData();
        data.setLoadAll(loadAll);
        data.setPageIndex(pageIndex);
        data.setPageSize(pageSize);
        data.setMapBean(mapBean);
        data.setOrderBy(orderBy);
        emptyResponse.setData(data);
        //查询应用
        ApplicationQueryRequest applicationQueryrequest = new ApplicationQueryRequest();
        // loadAll is true so that every matching application is fetched, whatever the group paging
        // is. The filter keys are renamed for the application service: applicationKey becomes
        // name, applicationIds becomes ids, and systemIds and businessDomainIds keep their names.
        applicationQueryrequest.setLoadAll(true);
        applicationQueryrequest.setMapBean(Maps.newHashMap());
        if(MapBeanUtils.containsValue(mapBean, "applicationKey")){
            applicationQueryrequest.getMapBean().put("name", MapBeanUtils.getString(mapBean, "applicationKey"));
        }
        if(MapBeanUtils.containsValue(mapBean, "applicationIds")){
            applicationQueryrequest.getMapBean().put("ids", MapBeanUtils.getStringValues(mapBean, "applicationIds"));
        }
        if(MapBeanUtils.containsValue(mapBean, "systemIds")){
            applicationQueryrequest.getMapBean().put("systemIds", MapBeanUtils.getStringValues(mapBean, "systemIds"));
        }
        if(MapBeanUtils.containsValue(mapBean, "businessDomainIds")){
            applicationQueryrequest.getMapBean().put("businessDomainIds", MapBeanUtils.getStringValues(mapBean, "businessDomainIds"));
        }
        ApplicationQueryResponse applicationQueryResponse = applicationService.query(applicationQueryrequest);
        if(applicationQueryResponse != null
                && applicationQueryResponse.getCode() == 0
                && applicationQueryResponse.getData() != null) {

            List<Application> applications = ((ApplicationQueryResponseData)applicationQueryResponse.getData()).getItems();
            //应用id和名称对应
            Map<String, String> existApplicationNameMap = Maps.newHashMap();
            //处理获取应用id集合
            List<String> applicationIds = applications.stream().map(application -> {
                existApplicationNameMap.put(application.getId(), application.getName());
                return application.getId();
            }).collect(Collectors.toList());

            // The caller's mapBean is changed in place, so it must be mutable. Example:
            // applicationKey "crm" matches applications A1 and A2, so applicationIds becomes
            // ["A1","A2"]. If no application filter was given, or none matched, mapBean keeps
            // whatever the caller sent.
            if (applicationQueryrequest.getMapBean().size() > 0 && applicationIds != null && applicationIds.size() > 0){
                    mapBean.put("applicationIds", applicationIds.toArray(new String[applicationIds.size()]));
            }
            //匹配机构集合列表
            GroupQueryResponse response = query(loadAll, pageIndex, pageSize, mapBean, orderBy);
            if (response != null && response.getCode() == 0 && response.getData() != null) {
                List<GroupModel> list = ((GroupsResponseData) response.getData()).getItems();
                if (list != null && !list.isEmpty()) {
                    list.stream().forEach(groupModel -> {
                        // A group whose applicationId is not among the fetched applications keeps
                        // its applicationName unchanged.
                        if (existApplicationNameMap.containsKey(groupModel.getApplicationId())) {
                            groupModel.setApplicationName(existApplicationNameMap.get(groupModel.getApplicationId()));
                        }
                    });
                }
                ((GroupsResponseData) response.getData()).setItems(list);
            }
            // The group response is returned even when it is null or carries a non-zero code; only
            // a failed application lookup leads to emptyResponse.
            return response;
        }

        return emptyResponse;

    }

    @Deprecated
    public GroupsResponse getGroups(Boolean loadAll, Integer pageIndex, Integer pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        // Builds a GroupsRequest from the same five arguments and calls the remote getGroups
        // endpoint instead of query.
        GroupsRequest groupsRequest = new GroupsRequest(loadAll, pageIndex, pageSize, mapBean, orderBy);
        JSONObject jsonObject = groupRemoteFeignClient.getGroups(groupsRequest);
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(GroupsResponse.class);
    }

    public GroupDetailsResponse getGroupDetails(PageApiRequest pageApiRequest) {

        JSONObject jsonObject = groupRemoteFeignClient.getGroupDetails(pageApiRequest);
        log.debug(jsonObject.toJSONString());
        // If the remote JSON has no "data" object, detailData is null and the next line throws
        // NullPointerException.
        JSONObject detailData = jsonObject.getJSONObject("data");
        GroupDetailsResponseData data = detailData.toJavaObject(GroupDetailsResponseData.class);
        // When the group lookup returns no items, the same request is sent to the post service,
        // and its result is used even if it is also empty.
        if(data.getItems().size() == 0) {
            jsonObject = postRemoteFeignClient.getPostDetails(pageApiRequest);
            detailData = jsonObject.getJSONObject("data");
            data = detailData.toJavaObject(GroupDetailsResponseData.class);
        }

        // Only the data part is passed on; other fields of the remote JSON are not copied into the
        // response here.
        return new GroupDetailsResponse(data);
    }
}
