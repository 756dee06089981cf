/*
 * FormFlowRemoteClient serializes this with fastjson into the body of the flow-start request, and
 * its four string properties become the JSON fields.
 */
package com.mirario.institute.developer.center.bff.remote.flow.domain.entity;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * 提交给流程服务的申请：流程应用、申请人、实例表单 JSON 与流程 keys
 */
@Getter
@Setter
public class FlowData implements Serializable {

	private static final long serialVersionUID = -5303512418420616232L;

	private String appId;

	private String userName;

	private String instanceJson;

	private String keys;
}
