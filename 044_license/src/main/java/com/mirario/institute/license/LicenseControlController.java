/*
 * REST endpoints under /api/v1/license that take a function id from the path and answer whether it
 * is switched on, what its parameter is, or whether it is premium. Each handler resolves the id
 * through the static LicenseConstant.funcMap, hands the Func to the matching static LicenseControl
 * method, and wraps the answer in a JSON envelope.
 */
package com.mirario.institute.license;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.license.constants.LicenseConstant;
import com.mirario.institute.license.service.LicenseControl;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(path = "/api/v1/license")
public class LicenseControlController {

	/**
	 * 某一特定功能是否开放？
	 */
	@RequestMapping(method = RequestMethod.GET, path = "/switchFunc/{funcId}", produces = "application/json")
	public String switchFunc(@PathVariable(name = "funcId") String funcId) {
		// The map is filled by LicenseConstant.loadFuncs; an id absent from the config, or any id
		// before loading, yields null, which is passed on unchanged.
		LicenseConstant.Func func = LicenseConstant.funcMap.get(funcId);
		boolean isSwitchOn = LicenseControl.switchFunc(func);
		JSONObject result = new JSONObject();
		JSONObject data = new JSONObject();
		data.put("isSwitchOn", isSwitchOn);
		// The code is 0 on every path, so callers tell the three handlers' answers apart only by
		// the data key.
		result.put("code", 0);
		result.put("data", data);
		// Example output for an enabled function: {"code":0,"data":{"isSwitchOn":true}}.
		return result.toJSONString();
	}

	/**
	 * 某一特定功能的参数是多少？
	 */
	@RequestMapping(method = RequestMethod.GET, path = "/paramFunc/{funcId}", produces = "application/json")
	public String paramFunc(@PathVariable(name = "funcId") String funcId) {
		LicenseConstant.Func func = LicenseConstant.funcMap.get(funcId);
		String param = LicenseControl.paramFunc(func);
		JSONObject result = new JSONObject();
		JSONObject data = new JSONObject();
		data.put("param", param);
		result.put("code", 0);
		result.put("data", data);
		return result.toJSONString();
	}

	/**
	 * 某一特定功能是否是增值功能？
	 */
	@RequestMapping(method = RequestMethod.GET, path = "/premiumFunc/{funcId}", produces = "application/json")
	public String premiumFunc(@PathVariable(name = "funcId") String funcId) {
		LicenseConstant.Func func = LicenseConstant.funcMap.get(funcId);
		boolean isPremium = LicenseControl.premiumFunc(func);
		// Same envelope as above, with the data key isPremium; the param handler uses the key
		// param instead.
		JSONObject result = new JSONObject();
		JSONObject data = new JSONObject();
		data.put("isPremium", isPremium);
		result.put("code", 0);
		result.put("data", data);
		return result.toJSONString();
	}

}
