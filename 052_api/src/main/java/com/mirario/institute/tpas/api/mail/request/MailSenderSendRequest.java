package com.mirario.institute.tpas.api.mail.request;

import com.mirario.institute.tpas.core.apis.request.IApiRequest;

import lombok.Data;

/**
 * Request to send a mail: sender or subject, recipient address(es) and the message.
 */
@Data
public class MailSenderSendRequest implements IApiRequest {

  private static final long serialVersionUID = 1L;

  private String from;

  private String to;

  private String message;
}
