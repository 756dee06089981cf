/*
 * Declares a single send operation. Spring's message converters fill a
 * MessageCenterSenderSendRequest from the HTTP request body, and the DefaultApiDataResponse
 * wrapping MessageCenterSenderSendResponseData is serialized back as the response body.
 */
package com.mirario.institute.tpas.api.messagecenter;

import com.mirario.institute.tpas.api.messagecenter.request.MessageCenterSenderSendRequest;
import com.mirario.institute.tpas.api.messagecenter.response.MessageCenterSenderSendResponseData;
import com.mirario.institute.tpas.core.apis.response.DefaultApiDataResponse;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public interface MessageCenterSender {

    @ResponseBody
    DefaultApiDataResponse<MessageCenterSenderSendResponseData> send(@RequestBody MessageCenterSenderSendRequest request);
}
