/*
 * Body sent by ApiAccessAppRemoteClient.insertAccessApp. enabled is a Boolean wrapper, so it can
 * be left null rather than false.
 */
package com.mirario.institute.developer.center.bff.remote.message.sa.domain.dto;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * 消息中心的接入应用：应用标识、名称与是否启用
 */
@Getter
@Setter
public class PoaAccessAppDto implements Serializable {

	private static final long serialVersionUID = 2217345860711637520L;

	private String appId;

	private String appName;

	private Boolean enabled;
}
