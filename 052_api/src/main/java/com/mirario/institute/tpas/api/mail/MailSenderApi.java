/*
 * Declares one send call that takes a MailSenderSendRequest bound from the HTTP request body. It
 * returns MailSenderSendResponseData inside a DefaultApiDataResponse, which is written to the
 * response body.
 */
package com.mirario.institute.tpas.api.mail;

import com.mirario.institute.tpas.api.mail.reponse.MailSenderSendResponseData;
import com.mirario.institute.tpas.api.mail.request.MailSenderSendRequest;
import com.mirario.institute.tpas.core.apis.response.DefaultApiDataResponse;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public interface MailSenderApi {

  @ResponseBody DefaultApiDataResponse<MailSenderSendResponseData> send(@RequestBody MailSenderSendRequest request);
}
