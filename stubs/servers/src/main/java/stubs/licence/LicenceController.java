package stubs.licence;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the licence server's API (login, licence request info, licence file import, licence
 * status check): each call is answered with a refusal, in the server's envelope.
 */
@RestController
public class LicenceController {

	@PostMapping({ "/v1/user/login", "/v1/appauth/getsysauthreqinfo", "/v1/appauth/importsysauthfile",
			"/v1/appauth/checksysauthstatus" })
	public Map<String, Object> refuse() {
		Map<String, Object> body = new LinkedHashMap<>();
		body.put("status", false);
		body.put("code", 403);
		body.put("msg", "未授权");
		body.put("servertime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		return body;
	}

}
