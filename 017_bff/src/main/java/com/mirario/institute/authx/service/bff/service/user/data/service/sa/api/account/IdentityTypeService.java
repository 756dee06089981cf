/*
 * Fronts the remote identity-type service with paged and unpaged listing, create, update, enable
 * toggling, load, single and multi delete, and two kinds of reordering. Each method forwards its
 * arguments to the same-named Feign client method, logs the raw reply at debug level, and shapes
 * that reply into a response. Create maps the whole reply onto its response, while update, enable,
 * load, delete and sort bind the reply to a data object and wrap it in a response, mostly through
 * the private builders at the end. The two list methods assemble their data objects by hand and
 * echo the caller's query map back as mapBean.
 */
package com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.account;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.account.IdentityTypeModel;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.identityType.IdentityTypeRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.IdentityTypeLoadResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.IdentityTypeQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.IdentityTypeRemoveResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.IdentityTypeSortResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.IdentityTypeUpdateResponseData;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.IdentityTypeCreateResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.IdentityTypeLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.IdentityTypeQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.IdentityTypeRemoveResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.IdentityTypeSortResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.IdentityTypeUpdateResponse;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 人员类型(IdentityType)表服务
 *
 */
@Service
public class IdentityTypeService {

    private static final Logger log = LoggerFactory.getLogger(IdentityTypeService.class);

    @Autowired
    private IdentityTypeRemoteFeignClient identityTypeRemoteFeignClient;

    /**
     * Builds the page data field by field: pageIndex and pageSize are echoed from the arguments,
     * while pre, totalPages and totalCount come from the reply. For example, pageIndex 2 and
     * pageSize 10 with a reply of totalCount 25 and totalPages 3 give a page of index 2, size 10,
     * 3 pages and 25 records.
     */
    public IdentityTypeQueryResponse getIdentityTypePage(Map<String,Object> querys,Integer pageIndex,Integer pageSize) {
        JSONObject jsonObject=identityTypeRemoteFeignClient.getIdentityTypePage(querys,pageIndex,pageSize);
        log.debug(jsonObject.toJSONString());
        IdentityTypeQueryResponseData identityTypeQueryResponseData =new IdentityTypeQueryResponseData();
        identityTypeQueryResponseData.setMapBean(querys);
        // fastjson's getInteger returns null when a key is absent, so a missing counter leaves its
        // field null rather than zero.
        identityTypeQueryResponseData.setCurrentItemCount(jsonObject.getInteger("pre"));
        identityTypeQueryResponseData.setPageCount(jsonObject.getInteger("totalPages"));
        identityTypeQueryResponseData.setPageIndex(pageIndex);
        identityTypeQueryResponseData.setPageSize(pageSize);
        identityTypeQueryResponseData.setRecordCount(jsonObject.getInteger("totalCount"));
        // Each item stays a raw Map rather than a typed model; if the reply has no items array,
        // getJSONArray returns null and this line throws.
        identityTypeQueryResponseData.setMapList(jsonObject.getJSONArray("items").toJavaList(Map.class));
        IdentityTypeQueryResponse identityTypeQueryResponse =new IdentityTypeQueryResponse(identityTypeQueryResponseData);
        return  identityTypeQueryResponse;
    }

    /**
     * Unpaged variant: the remote returns the rows directly, so only the query map and the rows
     * are set and every paging field is left unset.
     */
    public IdentityTypeQueryResponse   getIdentityTypeList(Map<String,Object> querys){
        List<Map> list=identityTypeRemoteFeignClient.getIdentityTypeList(querys);
        log.debug(list.toString());
        IdentityTypeQueryResponseData identityTypeQueryResponseData =new IdentityTypeQueryResponseData();
        identityTypeQueryResponseData.setMapBean(querys);
        identityTypeQueryResponseData.setMapList(list);
        IdentityTypeQueryResponse identityTypeQueryResponse =new IdentityTypeQueryResponse(identityTypeQueryResponseData);
        return  identityTypeQueryResponse;
    }

    /**
     * Unlike update and delete, the whole reply is bound straight onto the create response, with
     * no data wrapper.
     */
    public IdentityTypeCreateResponse createIdentityType(IdentityTypeModel identityTypeModel){
        JSONObject jsonObject=identityTypeRemoteFeignClient.createIdentityType(identityTypeModel);
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(IdentityTypeCreateResponse.class);
    }

    public IdentityTypeUpdateResponse updateIdentityType(String id,IdentityTypeModel identityTypeModel){
        JSONObject jsonObject=identityTypeRemoteFeignClient.updateIdentityType(id,identityTypeModel);
        log.debug(jsonObject.toJSONString());
        return buildIdentityTypeUpdateResponse(jsonObject);
    }

    /**
     * Reuses the update builder, so toggling enable returns the same response shape as a full
     * update.
     */
    public IdentityTypeUpdateResponse  editEnable(String id, Boolean enable){
        JSONObject jsonObject=identityTypeRemoteFeignClient.editEnable(id,enable);
        log.debug(jsonObject.toJSONString());
        return buildIdentityTypeUpdateResponse(jsonObject);
    }

    /**
     * Returns null both when the remote replies with nothing and when the call throws, so callers
     * cannot tell a missing record from a failed call; the exception is not logged.
     */
    public IdentityTypeLoadResponse findByKey(String id){
        // This empty object is replaced by the remote reply or abandoned by an early return, so it
        // is never logged or converted.
        JSONObject jsonObject=new JSONObject();
        try{
            jsonObject=identityTypeRemoteFeignClient.findByKey(id);
            if(jsonObject==null){
                return null;
            }
        }catch (Exception e){
            return null;
        }
        log.debug(jsonObject.toJSONString());
        IdentityTypeLoadResponse identityTypeLoadResponse =new IdentityTypeLoadResponse(jsonObject.toJavaObject(IdentityTypeLoadResponseData.class));
        return identityTypeLoadResponse;
    }
    public IdentityTypeRemoveResponse  deleteByKey(String id){
        JSONObject jsonObject=identityTypeRemoteFeignClient.deleteByKey(id);
        log.debug(jsonObject.toJSONString());
        return buildIdentityTypeRemoveResponse(jsonObject);
    }

    /**
     * All ids go out in one remote call, and the reply is shaped by the same builder as the single
     * delete.
     */
    public IdentityTypeRemoveResponse  deleteByKeys(String[] ids){
         JSONObject jsonObject=identityTypeRemoteFeignClient.deleteByKeys(ids);
        log.debug(jsonObject.toJSONString());
        return buildIdentityTypeRemoveResponse(jsonObject);
    }


    /**
     * prevSort is passed through unchanged; how it positions the item is decided by the remote
     * service.
     */
    public IdentityTypeSortResponse   sort(String id,String prevSort){
        JSONObject jsonObject=identityTypeRemoteFeignClient.sort(id,prevSort);
        log.debug(jsonObject.toJSONString());
        return buildIdentityTypeSortResponse(jsonObject);
    }

    /**
     * Needs only the id and shares the sort builder with sort, so both reorder calls return the
     * same response shape.
     */
    public  IdentityTypeSortResponse  sortTopping(String id){
        JSONObject jsonObject=identityTypeRemoteFeignClient.sortTopping(id);
        log.debug(jsonObject.toJSONString());
        return buildIdentityTypeSortResponse(jsonObject);
    }

    /**
     * Binds the reply onto the update data type and wraps it in the response; the remove and sort
     * builders below repeat this pattern with their own types.
     */
    private IdentityTypeUpdateResponse buildIdentityTypeUpdateResponse(JSONObject jsonObject){
        IdentityTypeUpdateResponse identityTypeUpdateResponse =new IdentityTypeUpdateResponse(jsonObject.toJavaObject(IdentityTypeUpdateResponseData.class));
        return identityTypeUpdateResponse;
    }

    private IdentityTypeRemoveResponse buildIdentityTypeRemoveResponse(JSONObject jsonObject){
        IdentityTypeRemoveResponse identityTypeRemoveResponse =new IdentityTypeRemoveResponse(jsonObject.toJavaObject(IdentityTypeRemoveResponseData.class));
        return identityTypeRemoveResponse;
    }

    private IdentityTypeSortResponse buildIdentityTypeSortResponse(JSONObject jsonObject){
        IdentityTypeSortResponse identityTypeSortResponse =new IdentityTypeSortResponse(jsonObject.toJavaObject(IdentityTypeSortResponseData.class));
        return identityTypeSortResponse;
    }
}
