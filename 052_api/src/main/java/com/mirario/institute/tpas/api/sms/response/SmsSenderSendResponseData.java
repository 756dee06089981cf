package com.mirario.institute.tpas.api.sms.response;

import com.mirario.institute.tpas.core.apis.response.IApiResponseData;

import lombok.Data;

/**
 * Result of an SMS send: statusCode 0 when sent, -1 when not, and a message saying so.
 */
@Data
public class SmsSenderSendResponseData implements IApiResponseData {

  private static final long serialVersionUID = 1L;

  private int statusCode;

  private String message;
}
