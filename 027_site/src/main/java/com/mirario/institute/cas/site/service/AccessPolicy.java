package com.mirario.institute.cas.site.service;

import com.alibaba.fastjson.JSONObject;
import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * An access policy of registered services: who, when, from where and with which agent; type "0" rejects, "1" requires.
 */
@Getter
@Setter
@ToString
public class AccessPolicy implements Serializable {

	private static final long serialVersionUID = 4513618835133042785L;

	private String id;
	private String name;
	private String description;
	private String type;
	private JSONObject accessUser;
	private JSONObject accessTime;
	private JSONObject accessIp;
	private JSONObject accessAgent;

}
