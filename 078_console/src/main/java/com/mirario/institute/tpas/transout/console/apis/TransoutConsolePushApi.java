/*
 * Takes a JSON push request, logs its operation, account, organization and group values, and
 * always answers with the same fixed success result. Spring binds the request body into
 * TransoutPushRequest and serializes the returned response. Nothing is stored or forwarded, and
 * the request content never changes the reply.
 */
package com.mirario.institute.tpas.transout.console.apis;

import com.mirario.institute.tpas.core.apis.response.DefaultApiDataResponse;
import com.mirario.institute.tpas.transout.console.apis.request.TransoutPushRequest;
import com.mirario.institute.tpas.transout.console.apis.response.TransoutPushResponseData;
import com.mirario.institute.tpas.transout.console.dto.AccountDTO;
import com.mirario.institute.tpas.transout.console.dto.GroupDTO;
import com.mirario.institute.tpas.transout.console.dto.OrganizationDTO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/tpas/transout/console")
public class TransoutConsolePushApi {
    private static final Logger log = LoggerFactory.getLogger(TransoutConsolePushApi.class);

    /**
     * Only UTF-8 JSON is accepted and produced, so a client sending another content type is
     * rejected before this method runs.
     */
    @PostMapping(path = "/push", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiDataResponse<TransoutPushResponseData> push(
            @RequestBody TransoutPushRequest transoutPushRequest
            ) {

        String operation = transoutPushRequest.getOperation();
        AccountDTO account = transoutPushRequest.getAccount();
        OrganizationDTO organization = transoutPushRequest.getOrganization();
        GroupDTO group = transoutPushRequest.getGroup();

        // The organization is printed through its Lombok toString; any of the four values the
        // client left out is logged as null.
        log.info("TransoutConsolePushApi.push, operation is {}, account = {}, organization = {}, group = {}", operation, account, organization, group);

        TransoutPushResponseData transoutPushResponseData = new TransoutPushResponseData();
        // The same text is set for every operation, including empty or unknown ones, since no
        // request field is checked.
        transoutPushResponseData.setResult("处理成功");

        return new DefaultApiDataResponse(transoutPushResponseData);
    }
}
