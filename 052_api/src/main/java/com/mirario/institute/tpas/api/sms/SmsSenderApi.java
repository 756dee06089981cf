/*
 * Declares one send call that reads an SmsSenderSendRequest from the HTTP request body and returns
 * SmsSenderSendResponseData wrapped in DefaultApiDataResponse as the response body.
 */
package com.mirario.institute.tpas.api.sms;

import com.mirario.institute.tpas.api.sms.request.SmsSenderSendRequest;
import com.mirario.institute.tpas.api.sms.response.SmsSenderSendResponseData;
import com.mirario.institute.tpas.core.apis.response.DefaultApiDataResponse;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public interface SmsSenderApi {

    @ResponseBody
    DefaultApiDataResponse<SmsSenderSendResponseData> send(@RequestBody SmsSenderSendRequest request);
}
