package com.mirario.institute.tpas.api.sms.request;

import com.mirario.institute.tpas.core.apis.request.IApiRequest;

import lombok.Data;

/**
 * Request to send an SMS: sender, recipient number(s) and the message (text or JSON, as the
 * adapter reads it).
 */
@Data
public class SmsSenderSendRequest implements IApiRequest {

  private static final long serialVersionUID = 1L;

  private String from;

  private String to;

  private String message;
}
