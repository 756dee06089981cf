package com.mirario.institute.tpas.api.custom.request;

import com.mirario.institute.tpas.core.apis.request.IApiRequest;

import lombok.Data;

/**
 * Request to send a message straight through an IM platform: sender, recipient id and the message.
 */
@Data
public class CustomSenderSendRequest implements IApiRequest {

  private static final long serialVersionUID = 1L;

  private String from;

  private String to;

  private String message;
}
