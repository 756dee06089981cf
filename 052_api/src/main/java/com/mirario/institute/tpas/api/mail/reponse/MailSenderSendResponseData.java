package com.mirario.institute.tpas.api.mail.reponse;

import com.mirario.institute.tpas.core.apis.response.IApiResponseData;

import lombok.Data;

/**
 * Result of a mail send: statusCode 0 when sent, -1 when not, and a message saying so.
 */
@Data
public class MailSenderSendResponseData implements IApiResponseData {

  private static final long serialVersionUID = 1L;

  private int statusCode;

  private String message;
}
