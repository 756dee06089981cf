/*
 * Wraps the OAuth 2.0 service selection strategy so that service resolution is attempted only on
 * services the parent strategy supports.
 */
package com.mirario.institute.cas.site.support.oauth.services;

import org.apereo.cas.authentication.principal.Service;
import org.apereo.cas.authentication.principal.ServiceFactory;
import org.apereo.cas.authentication.principal.WebApplicationService;
import org.apereo.cas.services.ServicesManager;
import org.apereo.cas.support.oauth.services.OAuth20AuthenticationServiceSelectionStrategy;

/**
 * 可以在接口收到 service 参数前，修改该 service 参数，提供了对原框架没有的功能点的扩展。
 */
public class CasServerOAuth20AuthenticationServiceSelectionStrategy
        extends OAuth20AuthenticationServiceSelectionStrategy {

    /**
     * Fixed serialization version for this serializable strategy class.
     */
    private static final long serialVersionUID = 3992075463947702242L;

    public CasServerOAuth20AuthenticationServiceSelectionStrategy(
            final ServicesManager servicesManager,
            final ServiceFactory<WebApplicationService> webApplicationServiceFactory,
            final String callbackUrl) {
        super(servicesManager, webApplicationServiceFactory, callbackUrl);
    }

    @Override
    public Service resolveServiceFrom(final Service service) {
        // 不支持的 service 原样返回
        if (!super.supports(service)) {
            // The parent's resolution logic never sees an unsupported service, so the caller gets
            // back the same object it passed in.
            return service;
        }

        return super.resolveServiceFrom(service);
    }
}
