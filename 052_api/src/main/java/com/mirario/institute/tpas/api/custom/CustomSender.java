/*
 * Declares one send operation. Spring binds its argument from the HTTP request body and writes the
 * DefaultApiDataResponse it returns directly into the response body.
 */
package com.mirario.institute.tpas.api.custom;

import com.mirario.institute.tpas.api.custom.request.CustomSenderSendRequest;
import com.mirario.institute.tpas.api.custom.response.CustomSenderSendResponseData;
import com.mirario.institute.tpas.core.apis.response.DefaultApiDataResponse;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public interface CustomSender {

    @ResponseBody
    DefaultApiDataResponse<CustomSenderSendResponseData> send(@RequestBody CustomSenderSendRequest request);
}
