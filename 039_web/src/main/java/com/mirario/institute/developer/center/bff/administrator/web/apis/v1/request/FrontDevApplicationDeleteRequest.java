/*
 * Application delete body: the ids of abilities to close along with the application, and a HashMap
 * of ability settings as JSONObjects keyed by string.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiRequest;
import java.util.HashMap;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * 删除应用：要一并关闭的基础能力及其设置
 */
@Getter
@Setter
public class FrontDevApplicationDeleteRequest implements IApiRequest {

	private static final long serialVersionUID = 3993681025309314811L;

	private List<String> abilityIds;

	private HashMap<String, JSONObject> abilitySettings;
}
