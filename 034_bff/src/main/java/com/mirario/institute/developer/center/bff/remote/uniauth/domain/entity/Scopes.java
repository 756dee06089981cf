/*
 * Lists the uniauth scopes an application may be granted, each with its scope string and a label.
 * It keeps a shared list of the scopes that may be requested and a serializable ScopesRequest,
 * made by a builder, that carries a list of scope strings.
 */
package com.mirario.institute.developer.center.bff.remote.uniauth.domain.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Scopes {
    // 可以外发给应用的范围
    public static List<Scope> SCOPES_CAN_BE_REQUEST = new ArrayList<>();
    static {
        // Adds all eight Scope constants in declaration order; the list is public, static and
        // mutable, so any code can change it.
        SCOPES_CAN_BE_REQUEST.add(Scope.SCOPE_V1_UI_CONFIG_GET);
        SCOPES_CAN_BE_REQUEST.add(Scope.SCOPE_V1_LOGIN);
        SCOPES_CAN_BE_REQUEST.add(Scope.SCOPE_V1_LOGIN_LOCAL);
        SCOPES_CAN_BE_REQUEST.add(Scope.SCOPE_V1_LOGIN_SMS);
        SCOPES_CAN_BE_REQUEST.add(Scope.SCOPE_V1_LOGIN_SNS_1ST);
        SCOPES_CAN_BE_REQUEST.add(Scope.SCOPE_V1_LOGIN_SNS_3RD);
        SCOPES_CAN_BE_REQUEST.add(Scope.SCOPE_V1_LOGIN_SNS);
        SCOPES_CAN_BE_REQUEST.add(Scope.SCOPE_V1_SNS_UNBIND);
    }

    /**
     * Each constant pairs a colon-separated scope string, such as "v1:login:sms", with a short
     * Chinese label.
     */
    public enum Scope {
        SCOPE_V1_UI_CONFIG_GET("v1:uiConfig:get", "UI配置"),

        SCOPE_V1_LOGIN("v1:login", "登录"),
        SCOPE_V1_LOGIN_LOCAL("v1:login:local", "密码登录"),
        SCOPE_V1_LOGIN_SMS("v1:login:sms", "短信验证码登录"),
        SCOPE_V1_LOGIN_SNS_1ST("v1:login:sns:1st", "SNS账号登录（第一方应用）"),
        SCOPE_V1_LOGIN_SNS_3RD("v1:login:sns:3rd", "SNS账号登录（第三方应用）"),
        SCOPE_V1_LOGIN_SNS("v1:login:sns", "SNS账号绑定"),

        SCOPE_V1_SNS_UNBIND("v1:sns:unbind", "SNS账号解绑");
        ;

        private String scope;
        private String name;

        /**
         * Sets both fields through the public setters, which stay callable later, so a constant's
         * string or label can be changed while the program runs.
         */
        Scope(String scope, String name) {
            setScope(scope);
            setName(name);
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

    /**
     * Holds scope strings, not Scope constants; for example, mapping SCOPE_V1_LOGIN and
     * SCOPE_V1_SNS_UNBIND through getScope gives ["v1:login", "v1:sns:unbind"].
     */
    public static class ScopesRequest implements Serializable {
        private static final long serialVersionUID = 6203169329692487751L;

        private List<String> scopes;

        public List<String> getScopes() {
            return scopes;
        }

        public void setScopes(List<String> scopes) {
            this.scopes = scopes;
        }

        ScopesRequest(final List<String> scopes) {
            this.scopes = scopes;
        }

        public static ScopesRequestBuilder builder() {
            return new ScopesRequestBuilder();
        }

        public static class ScopesRequestBuilder {
            private List<String> scopes;

            ScopesRequestBuilder() {
            }

            /**
             * Keeps a reference to the caller's list, so later changes to that list show up in the
             * built request.
             */
            public ScopesRequestBuilder scopes(final List<String> scopes) {
                this.scopes = scopes;
                return this;
            }

            /**
             * Each call makes a new ScopesRequest; if scopes was never set, the request holds null
             * rather than an empty list.
             */
            public ScopesRequest build() {
                return new ScopesRequest(scopes);
            }

            @Override
            public String toString() {
                return "Scopes.ScopesRequest.ScopesRequestBuilder(scopes=" + scopes + ")";
            }
        }
    }
}
