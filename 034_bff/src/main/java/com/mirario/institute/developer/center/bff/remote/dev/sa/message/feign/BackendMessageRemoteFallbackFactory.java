/*
 * Supplies the replacement client Feign uses when a message-service call fails. create receives
 * the failure cause, prints it, and returns an anonymous client whose seven methods each return
 * null without contacting the service.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.message.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.dev.sa.message.feign.request.MessageQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.message.feign.request.MessageSendRequest;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class BackendMessageRemoteFallbackFactory implements FallbackFactory<BackendMessageRemoteClient> {

	@Override
	public BackendMessageRemoteClient create(Throwable cause) {
		// The cause goes only to standard error here, and no logger records it.
		cause.printStackTrace();
		return new BackendMessageRemoteClient() {

			@Override
			public JSONObject query(MessageQueryRequest messageQueryRequest) {
				// Null is the only failure signal, so a caller that reads the result without a
				// null check throws NullPointerException.
				return null;
			}

			@Override
			public JSONObject get(String id) {
				return null;
			}

			@Override
			public JSONObject messageSend(MessageSendRequest messageSendRequest) {
				return null;
			}

			@Override
			public JSONObject messageHasRead(String id) {
				return null;
			}

			@Override
			public JSONObject messageUnRead(String id) {
				return null;
			}

			@Override
			public JSONObject messageTrash(String id) {
				return null;
			}

			@Override
			public JSONObject messageDeleted(String id) {
				return null;
			}
		};
	}
}
