/*
 * Catalog of API scopes a client can be granted. The Scope enum pairs each wire identifier, such
 * as v1:login, with a human-readable label. SCOPES_CAN_BE_REQUEST lists the grantable scopes, and
 * ScopesRequest carries plain scope strings as the body of ClientRemoteFeignClient.scopes. Callers
 * turn a Scope into that form with getScope().
 */
package com.mirario.institute.authx.service.bff.uniauth.client.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Builder;

public class Scopes {

    /**
     * Filled by the static block below with all eight Scope constants in declaration order. It is
     * a public, mutable static list, so anything added or removed at runtime affects every reader.
     */
    public static List<Scope> SCOPES_CAN_BE_REQUEST = new ArrayList<>();

    static {

        SCOPES_CAN_BE_REQUEST.add(Scope.SCOPE_V1_UI_CONFIG_GET);
        SCOPES_CAN_BE_REQUEST.add(Scope.SCOPE_V1_LOGIN);
        SCOPES_CAN_BE_REQUEST.add(Scope.SCOPE_V1_LOGIN_LOCAL);
        SCOPES_CAN_BE_REQUEST.add(Scope.SCOPE_V1_LOGIN_SMS);
        SCOPES_CAN_BE_REQUEST.add(Scope.SCOPE_V1_LOGIN_SNS_1ST);
        SCOPES_CAN_BE_REQUEST.add(Scope.SCOPE_V1_LOGIN_SNS_3RD);
        SCOPES_CAN_BE_REQUEST.add(Scope.SCOPE_V1_LOGIN_SNS);
        SCOPES_CAN_BE_REQUEST.add(Scope.SCOPE_V1_SNS_UNBIND);

    }

    public enum Scope {

        SCOPE_V1_UI_CONFIG_GET("v1:uiConfig:get", "UI配置"),

        SCOPE_V1_LOGIN("v1:login", "登录"),
        SCOPE_V1_LOGIN_LOCAL("v1:login:local", "密码登录"),
        SCOPE_V1_LOGIN_SMS("v1:login:sms", "短信验证码登录"),
        SCOPE_V1_LOGIN_SNS_1ST("v1:login:sns:1st", "SNS账号登录（第一方应用）"),
        SCOPE_V1_LOGIN_SNS_3RD("v1:login:sns:3rd", "SNS账号登录（第三方应用）"),
        SCOPE_V1_LOGIN_SNS("v1:login:sns", "SNS账号绑定"),
        SCOPE_V1_SNS_UNBIND("v1:sns:unbind", "SNS账号解绑");

        /**
         * The enum setters change the single shared constant, so a setScope call alters the
         * identifier for every user of that constant.
         */
        private String scope;
        private String name;

        Scope(String scope, String name) {
            this.setScope(scope);
            this.setName(name);
        }

        public String getScope() {
            return scope;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


    @Builder
    public static class ScopesRequest implements Serializable {

        private static final long serialVersionUID = 6203169329692487751L;

        /**
         * Holds identifier strings, not Scope values, for example the result of
         * Scope.SCOPE_V1_LOGIN_SMS.getScope().
         */
        private List<String> scopes;

        public List<String> getScopes() {
            return scopes;
        }

        public void setScopes(List<String> scopes) {
            this.scopes = scopes;
        }

    }


}
