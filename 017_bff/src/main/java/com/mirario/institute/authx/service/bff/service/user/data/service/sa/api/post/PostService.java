/*
 * Turns two post-related remote calls into response objects. Each method forwards its arguments to
 * the injected Feign client, logs the raw result at debug level, and wraps it in a response-data
 * object passed to a response constructor. The account-count statistics arrive already typed as a
 * list. The organization listing arrives as a generic JSON envelope whose data member is converted
 * by field name.
 */
package com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.post;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.post.GroupOrganizationAccountStat;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.post.PostRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantaudit.PageApiRequest;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.post.GroupOrganizationAccountStatResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.post.PostOrganizationAccountQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.post.GroupOrganizationAccountStatResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.post.PostOrganizationAccountQueryResponse;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PostService {
    private static final Logger log = LoggerFactory.getLogger(PostService.class);

    /**
     * Remote client behind every call in this class; Spring injects it, so the class only works as
     * a managed bean.
     */
    @Autowired
    private PostRemoteFeignClient postRemoteFeignClient;

    public GroupOrganizationAccountStatResponse statGroupOrganizationAccountCount(Map<String, Object> querys) {
        List<GroupOrganizationAccountStat> list = postRemoteFeignClient.statGroupOrganizationAccountCount(querys);
        log.debug(list.toString());

        GroupOrganizationAccountStatResponseData responseData = new GroupOrganizationAccountStatResponseData();
        // The caller's query map is echoed back with the items, so the response shows which
        // filters produced it.
        responseData.setMapBean(querys);
        responseData.setItems(list);

        GroupOrganizationAccountStatResponse response = new GroupOrganizationAccountStatResponse(responseData);
        return response;
    }

    public PostOrganizationAccountQueryResponse listAccountOrganizationsByGroup(String postId, PageApiRequest pageApiRequest) {
        JSONObject jsonObject = postRemoteFeignClient.listAccountOrganizationsByGroup(postId,pageApiRequest);
        log.debug(jsonObject.toString());
        // Only the data member of the envelope is kept; the rest appears only in the debug log.
        // Its fields are mapped onto the response-data type by name.
        JSONObject data=jsonObject.getJSONObject("data");

        PostOrganizationAccountQueryResponseData responseData = data.toJavaObject(PostOrganizationAccountQueryResponseData.class);

        return new PostOrganizationAccountQueryResponse(responseData);
    }

}
