package com.mirario.institute.cas.site.web.jwt;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ResponseBody;

import com.mirario.institute.cas.site.common.util.JJWTTokenUtil;

/**
 * Publishes the public key (PEM) that verifies the JWTs the CAS server signs.
 */
@Controller("jwtKeyController")
public class JWTKeyController {

	@GetMapping(path = "/jwt/publicKey", produces = "text/plain")
	@ResponseBody
	public String publicKey() {
		return JJWTTokenUtil.instance().getPublicKeyPem();
	}

}
