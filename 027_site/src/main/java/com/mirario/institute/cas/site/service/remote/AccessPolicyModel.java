/*
 * Carries one access policy with the same fields as AccessPolicy, leaving the rule fields as raw
 * fastjson objects; Lombok supplies the accessors and toString.
 */
package com.mirario.institute.cas.site.service.remote;

import com.alibaba.fastjson.JSONObject;
import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * An access policy as cas-server-sa-api returns it.
 */
@Getter
@Setter
@ToString
public class AccessPolicyModel implements Serializable {

	private static final long serialVersionUID = 5139092190847075461L;

	private String id;
	private String name;
	private String description;
	private String type;
	private JSONObject accessUser;
	private JSONObject accessTime;
	private JSONObject accessIp;
	private JSONObject accessAgent;

}
