/*
 * Holds two package-private fields: a list of id strings and a HashMap from string keys to
 * fastjson JSONObject values.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiRequest;

import java.util.HashMap;
import java.util.List;

public class FrontIconDeleteRequest implements IApiRequest {
    private static final long serialVersionUID = 2399091794477962433L;
    List<String> abilityIds;
    HashMap<String, JSONObject> abilitySettings;
}
