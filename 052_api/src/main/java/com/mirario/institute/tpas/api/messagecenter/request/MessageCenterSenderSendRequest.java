package com.mirario.institute.tpas.api.messagecenter.request;

import com.mirario.institute.tpas.core.apis.request.IApiRequest;

import lombok.Data;

/**
 * Request to send through the message center: sender (also the title), recipient phone number(s)
 * (to) or account name(s) (toAccountName), the template code and the message.
 */
@Data
public class MessageCenterSenderSendRequest implements IApiRequest {

  private static final long serialVersionUID = 1L;

  private String from;

  private String to;

  private String toAccountName;

  private String templateCode;

  private String message;
}
