/*
 * Holds one in-site message to send: sender and receiver identifiers, a title, content and a URL,
 * each a plain string.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.message.doamin.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import lombok.Getter;
import lombok.Setter;

/**
 * 站内消息：发送者、接收者、标题、内容与链接
 */
@Getter
@Setter
public class MessageSend extends ABaseEntity {

	private static final long serialVersionUID = 5418722004126418370L;

	private String senderId;

	private String receiverId;

	private String title;

	private String content;

	private String url;
}
