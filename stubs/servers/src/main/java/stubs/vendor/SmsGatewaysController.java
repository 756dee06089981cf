package stubs.vendor;

import static stubs.vendor.ImController.blank;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * The SMS gateways: each accepts a message for one or more numbers, keeps it and answers in its
 * own form; a message without a number is refused.
 */
@RestController
public class SmsGatewaysController {

	private final Documents documents;

	public SmsGatewaysController(Documents documents) {
		this.documents = documents;
	}

	/** Aliyun SendSms (RPC style: Action and the other parameters in the query or a form). */
	@PostMapping(path = "/", params = "Action=SendSms")
	public Map<String, Object> aliyun(@RequestParam Map<String, String> params) {
		String error = blank(params.get("AccessKeyId")) ? "InvalidAccessKeyId.NotFound"
				: blank(params.get("PhoneNumbers")) ? "isv.MOBILE_NUMBER_ILLEGAL"
				: blank(params.get("SignName")) ? "isv.SMS_SIGNATURE_ILLEGAL"
				: blank(params.get("TemplateCode")) ? "isv.SMS_TEMPLATE_ILLEGAL" : null;
		Map<String, Object> result = new HashMap<>();
		result.put("RequestId", UUID.randomUUID().toString());
		result.put("Code", error == null ? "OK" : error);
		result.put("Message", error == null ? "OK" : error);
		if (error == null) {
			result.put("BizId", documents.save("aliyunSms", new HashMap<>(params)).get("id"));
		}
		return result;
	}

	/** Tencent Cloud SMS SendSms (API 3.0: the action in X-TC-Action, a JSON body). */
	@PostMapping(path = "/", headers = "X-TC-Action=SendSms")
	public Map<String, Object> tencent(@RequestBody Map<String, Object> body) {
		List<Map<String, Object>> statuses = new ArrayList<>();
		Object numbers = body.get("PhoneNumberSet");
		for (Object number : numbers instanceof List ? (List<?>) numbers : List.of()) {
			boolean valid = !blank(number);
			Map<String, Object> status = new HashMap<>();
			status.put("SerialNo", valid ? documents.save("tencentSms", new HashMap<>(body)).get("id") : "");
			status.put("PhoneNumber", number);
			status.put("Fee", valid ? 1 : 0);
			status.put("SessionContext", "");
			status.put("Code", valid ? "Ok" : "InvalidParameterValue.IncorrectPhoneNumber");
			status.put("Message", valid ? "send success" : "incorrect phone number");
			status.put("IsoCode", "CN");
			statuses.add(status);
		}
		Map<String, Object> response = new HashMap<>();
		response.put("RequestId", UUID.randomUUID().toString());
		if (statuses.isEmpty()) {
			response.put("Error", Map.of("Code", "MissingParameter", "Message", "PhoneNumberSet"));
		} else {
			response.put("SendStatusSet", statuses);
		}
		return Map.of("Response", response);
	}

	/** The jszy gateway: a JSON body with action send, account, password, mobile and content. */
	@PostMapping("/smsv2")
	public Map<String, Object> jszy(@RequestBody Map<String, Object> body) {
		if (!"send".equals(body.get("action")) || blank(body.get("mobile")) || blank(body.get("content"))) {
			return Map.of("status", "-1", "desc", "action send, mobile and content are needed");
		}
		return Map.of("status", "0", "taskid", documents.save("jszySms", new HashMap<>(body)).get("id"));
	}

	/** The shjsjyxy gateway: appId, timestamp, sign (MD5 hex), mobiles and content in the query. */
	@GetMapping("/simpleinter/sendSMS")
	public Map<String, Object> shjsjyxy(@RequestParam Map<String, String> params) {
		String sign = params.getOrDefault("sign", "");
		if (blank(params.get("appId")) || !sign.matches("[0-9a-f]{32}")) {
			return Map.of("code", "ERROR_SIGN", "msg", "appId and sign are needed");
		}
		if (blank(params.get("mobiles"))) {
			return Map.of("code", "ERROR_MOBILES", "msg", "mobiles must not be empty");
		}
		return Map.of("code", "SUCCESS", "msgId", documents.save("shjsjyxySms", new HashMap<>(params)).get("id"));
	}

	/** The school SMS interface of qhu and zepc: ucode, api_key, mobiles and content. */
	@GetMapping("/interfaces/msg/")
	public Map<String, Object> school(@RequestParam Map<String, String> params) {
		if (blank(params.get("ucode")) || blank(params.get("api_key"))) {
			return Map.of("success", "2", "msg", "ucode and api_key are needed");
		}
		if (blank(params.get("mobiles"))) {
			return Map.of("success", "1", "msg", "mobiles must not be empty");
		}
		return Map.of("success", "0", "msgid", documents.save("schoolSms", new HashMap<>(params)).get("id"));
	}

}
