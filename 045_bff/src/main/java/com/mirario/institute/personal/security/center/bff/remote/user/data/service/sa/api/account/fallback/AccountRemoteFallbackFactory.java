/*
 * Provides the replacement AccountRemoteFeignClient that Feign uses when an account call fails,
 * built for each failure around its cause. Every method prints the cause's stack trace when there
 * is one. Most then return null, while activationAndUpdate and activationAndUpdateBatch return an
 * error object from defaultErrorJson so their callers can read a code and message.
 */
package com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.account.fallback;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.modal.UserModel;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.account.AccountRemoteFeignClient;

import feign.hystrix.FallbackFactory;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class AccountRemoteFallbackFactory implements FallbackFactory<AccountRemoteFeignClient> {

    @Override
    public AccountRemoteFeignClient create(Throwable cause) {
        return new AccountRemoteFeignClient() {

            // Turns the failure into an object with code, message and error. It takes the cause as
            // a parameter that shadows the captured one, and both callers pass that same value. A
            // DefaultErrorException keeps its own code, while any other throwable gets code -1;
            // for example, new RuntimeException("boom") gives
            // {"code":-1,"message":"boom","error":"boom"}. The message and error keys always hold
            // the same text.
            public JSONObject defaultErrorJson(Throwable cause){
                // With no cause there is nothing to report, so the result is null, matching the
                // other methods.
                if (cause == null) {
                    return null;
                }
                JSONObject error=new JSONObject();
                if(cause instanceof DefaultErrorException){
                    DefaultErrorException errorException= (DefaultErrorException) cause;
                    error.put("code",errorException.getCode());
                    error.put("message",errorException.getMessage());
                    error.put("error",errorException.getMessage());
                }else{
                    error.put("code",-1);
                    error.put("message",cause.getMessage());
                    error.put("error",cause.getMessage());
                }
                return error;
            }

            // Returns null after logging, so callers must null-check the result before reading any
            // field.
            @Override
            public JSONObject get(String id) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return null;
            }

            @Override
            public JSONObject find(String accountName) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return null;
            }

            @Override
            public JSONObject getUserAccountList(String userId) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return null;
            }

            @Override
            public JSONObject activation(String id) {
                if(cause != null) {
                    cause.printStackTrace();
                }
                return null;
            }

            @Override
            public JSONObject activationBatch(List<String> ids) {
                if(cause != null) {
                    cause.printStackTrace();
                }
                return null;
            }

            @Override
            public JSONArray getAccountList(String certificateNumber,String accountNames){
                if (cause != null) {
                    cause.printStackTrace();
                }
                return null;
            }

            @Override
            public JSONObject writtenOffAccount(String id) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return null;
            }

            @Override
            public JSONObject updateUserByAccountId(String accountId, UserModel userModel) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return null;
            }

            // Unlike the methods above, this returns an error object so the caller can report why
            // activation with update failed. It is null only when no cause was given.
            @Override
            public JSONObject activationAndUpdate(String id, UserModel userModel) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return defaultErrorJson(cause);
            }

            @Override
            public JSONObject activationAndUpdateBatch(String ids, UserModel userModel) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return defaultErrorJson(cause);
            }

        };
    }

}
