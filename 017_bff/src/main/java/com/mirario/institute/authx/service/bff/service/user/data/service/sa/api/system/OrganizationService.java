/*
 * Forwards organization queries and changes to an injected remote client and rewraps each reply in
 * a typed response. Most methods log the JSON reply at debug level and bind it whole onto a data
 * class. The paged query instead builds its data field by field, and the flat list passes a list
 * of maps straight through. The sub-id lookup binds the reply onto the response type itself rather
 * than wrapping a data object. The class holds no state besides its logger and client, so its
 * methods can be called in any order.
 */
package com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.system;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.system.OrganizationModel;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.system.organization.OrganizationRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.OrganizationCreateResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.OrganizationImportExcelResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.OrganizationLoadResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.OrganizationQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.OrganizationRemoveResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.OrganizationSortResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.OrganizationUpdateResponseData;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.OrganizationAllSubIdListResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.OrganizationCreateResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.OrganizationImportExcelResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.OrganizationLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.OrganizationQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.OrganizationRemoveResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.OrganizationSortResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.OrganizationUpdateResponse;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class OrganizationService {

    private static final Logger log = LoggerFactory.getLogger(OrganizationService.class);

    /**
     * Set by Spring field injection; it stays null if the class is constructed directly, and every
     * method here calls it.
     */
    @Autowired
    private OrganizationRemoteFeignClient organizationRemoteFeignClient;

    /**
     * Reads "pre", "totalPages", "totalCount" and "items" from the reply but echoes pageIndex,
     * pageSize and the query map from the arguments, so the page fields describe the request, not
     * the server's view.
     */
    public OrganizationQueryResponse getOrganizationPage(Map<String, Object> querys, Integer pageIndex, Integer pageSize) {
        JSONObject jsonObject = organizationRemoteFeignClient.getOrganizationPage(querys, pageIndex, pageSize);
        log.debug(jsonObject.toJSONString());

        OrganizationQueryResponseData organizationQueryResponseData = new OrganizationQueryResponseData();
        organizationQueryResponseData.setMapBean(querys);
        organizationQueryResponseData.setCurrentItemCount(jsonObject.getInteger("pre"));
        organizationQueryResponseData.setPageCount(jsonObject.getInteger("totalPages"));
        organizationQueryResponseData.setPageIndex(pageIndex);
        organizationQueryResponseData.setPageSize(pageSize);
        organizationQueryResponseData.setRecordCount(jsonObject.getInteger("totalCount"));
        organizationQueryResponseData.setMapList(jsonObject.getJSONArray("items").toJavaList(Map.class));

        OrganizationQueryResponse organizationQueryResponse = new OrganizationQueryResponse(organizationQueryResponseData);
        return organizationQueryResponse;
    }
    /**
     * Unpaged variant: the client returns the list of maps itself, so only the query map and the
     * list are set and every page field is left unset; a null list throws at the debug line.
     */
    public OrganizationQueryResponse getOrganizationList(Map<String, Object> querys) {
        List<Map> list = organizationRemoteFeignClient.getOrganizationList(querys);
        log.debug(list.toString());

        OrganizationQueryResponseData organizationQueryResponseData = new OrganizationQueryResponseData();
        organizationQueryResponseData.setMapBean(querys);
        organizationQueryResponseData.setMapList(list);

        OrganizationQueryResponse organizationQueryResponse = new OrganizationQueryResponse(organizationQueryResponseData);
        return organizationQueryResponse;
    }

    /**
     * The model is sent as given; the reply is bound onto the create data class, so only keys
     * matching its properties carry over.
     */
    public OrganizationCreateResponse create(OrganizationModel organizationModel) {

        JSONObject jsonObject = organizationRemoteFeignClient.create(organizationModel);
        log.debug(jsonObject.toJSONString());

        OrganizationCreateResponse organizationCreateResponse = new OrganizationCreateResponse(jsonObject.toJavaObject(OrganizationCreateResponseData.class));
        return organizationCreateResponse;
    }

    /**
     * enable is a primitive boolean, so no null can be sent, whereas editState takes a nullable
     * Integer; both bind the reply onto the same update data class.
     */
    public OrganizationUpdateResponse editEnable(String id, boolean enable) {

        JSONObject jsonObject = organizationRemoteFeignClient.editEnable(id,enable);
        log.debug(jsonObject.toJSONString());

        OrganizationUpdateResponse organizationUpdateResponse = new OrganizationUpdateResponse(jsonObject.toJavaObject(OrganizationUpdateResponseData.class));
        return organizationUpdateResponse;
    }

    public OrganizationUpdateResponse editState(String id, Integer state) {

        JSONObject jsonObject = organizationRemoteFeignClient.editState(id,state);
        log.debug(jsonObject.toJSONString());

        OrganizationUpdateResponse organizationUpdateResponse = new OrganizationUpdateResponse(jsonObject.toJavaObject(OrganizationUpdateResponseData.class));
        return organizationUpdateResponse;
    }

    /**
     * Returns null when the reply is null or the call throws, dropping the exception unlogged;
     * only a non-null reply is logged and mapped.
     */
    public OrganizationLoadResponse findByKey(String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = organizationRemoteFeignClient.findByKey(id);
            if (jsonObject == null) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }

        log.debug(jsonObject.toJSONString());

        OrganizationLoadResponse organizationLoadResponse = new OrganizationLoadResponse(jsonObject.toJavaObject(OrganizationLoadResponseData.class));
        return organizationLoadResponse;
    }

    /**
     * The id and the model are forwarded as two separate arguments; the reply maps onto the same
     * update data class as the enable and state edits.
     */
    public OrganizationUpdateResponse updateOrganization(String id, OrganizationModel organizationModel) {
        JSONObject jsonObject = organizationRemoteFeignClient.updateOrganization(id, organizationModel);
        log.debug(jsonObject.toJSONString());

        OrganizationUpdateResponse organizationUpdateResponse = new OrganizationUpdateResponse(jsonObject.toJavaObject(OrganizationUpdateResponseData.class));
        return organizationUpdateResponse;

    }

    /**
     * deleteByKeys and deleteSubs return this same remove response type, so a caller cannot tell
     * from the type which kind of delete produced it.
     */
    public OrganizationRemoveResponse deleteByKey(String id) {

        JSONObject jsonObject = organizationRemoteFeignClient.deleteByKey(id);
        log.debug(jsonObject.toJSONString());

        OrganizationRemoveResponse organizationRemoveResponse = new OrganizationRemoveResponse(jsonObject.toJavaObject(OrganizationRemoveResponseData.class));
        return organizationRemoveResponse;

    }

    public OrganizationRemoveResponse deleteByKeys(String[] ids) {
        JSONObject jsonObject = organizationRemoteFeignClient.deleteByKeys(ids);
        log.debug(jsonObject.toJSONString());

        OrganizationRemoveResponse organizationRemoveResponse = new OrganizationRemoveResponse(jsonObject.toJavaObject(OrganizationRemoveResponseData.class));
        return organizationRemoveResponse;

    }

    /**
     * Forwards one id to the client's deleteSubs call; the reply goes through the same remove
     * mapping as the other deletes.
     */
    public OrganizationRemoveResponse deleteSubs(String id) {
        JSONObject jsonObject = organizationRemoteFeignClient.deleteSubs(id);
        log.debug(jsonObject.toJSONString());

        OrganizationRemoveResponse organizationRemoveResponse = new OrganizationRemoveResponse(jsonObject.toJavaObject(OrganizationRemoveResponseData.class));
        return organizationRemoveResponse;

    }

    /**
     * sort forwards prevSort along with the id, while sortTopping sends only the id; both bind the
     * reply onto the sort data class.
     */
    public OrganizationSortResponse sort(String id,String prevSort) {

        JSONObject jsonObject =organizationRemoteFeignClient.sort(id, prevSort);
        log.debug(jsonObject.toJSONString());

        OrganizationSortResponse organizationSortResponse = new OrganizationSortResponse(jsonObject.toJavaObject(OrganizationSortResponseData.class));
        return organizationSortResponse;
    }

    public OrganizationSortResponse sortTopping(String id) {

        JSONObject jsonObject =organizationRemoteFeignClient.sortTopping(id);
        log.debug(jsonObject.toJSONString());

        OrganizationSortResponse organizationSortResponse = new OrganizationSortResponse(jsonObject.toJavaObject(OrganizationSortResponseData.class));
        return organizationSortResponse;
    }

    /**
     * Forwards the dictionary type id and returns nothing; any value the client returns is ignored
     * and nothing is logged.
     */
    public void model(String dictionaryTypeId) {
        organizationRemoteFeignClient.model(dictionaryTypeId);
    }

    /**
     * The uploaded file is handed to the client unread; the import result comes back as JSON and
     * is bound onto the import data class.
     */
    public OrganizationImportExcelResponse importExcel(MultipartFile file) {
        JSONObject jsonObject = organizationRemoteFeignClient.importExcel(file);
        log.debug(jsonObject.toJSONString());

        OrganizationImportExcelResponse organizationImportExcelResponse = new OrganizationImportExcelResponse(jsonObject.toJavaObject(OrganizationImportExcelResponseData.class));
        return organizationImportExcelResponse;
    }

    /**
     * Unlike the other methods, the reply is bound onto the response class itself instead of a
     * data object passed to a response constructor, so its keys must match the response's
     * top-level properties.
     */
    public OrganizationAllSubIdListResponse getAllSubIdListByparentId(String organizationId) {
        JSONObject jsonObject = organizationRemoteFeignClient.getAllSubIdListByparentId(organizationId);
        log.debug(jsonObject.toJSONString());

        return  jsonObject.toJavaObject(OrganizationAllSubIdListResponse.class);
    }
}
