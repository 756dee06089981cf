/*
 * Feign error decoder that reads an error response body as JSON and turns its code and message
 * fields into a DefaultErrorException.
 */
package com.mirario.institute.personal.security.center.bff.base.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;

import feign.Response;
import feign.Util;
import feign.codec.ErrorDecoder;

import java.io.IOException;

public class DefaultErrorDecoder implements ErrorDecoder {
	@Override
	public Exception decode(String methodKey, Response response) {
		System.out.println(methodKey);
		try {
			String body = Util.toString(response.body().asReader());
			JSONObject jsonObj = JSONObject.parseObject(body);
			// The code stays -1 when the body has no code field, so {"message":"denied"} gives
			// code -1 and message "denied".
			int code = -1;
			if(jsonObj.containsKey("code")) {
				code = jsonObj.getIntValue("code");
			}
			String message = jsonObj.getString("message");
			DefaultErrorException cdf = new DefaultErrorException(code, message);
			return cdf;
		} catch (IOException e) {

		}
		return null;
	}
}
