/*
 * Webflow action that only logs its invocation and returns the success event, without reading the
 * request context.
 */
package com.mirario.institute.cas.site.web.flow.actions;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.webflow.action.AbstractAction;
import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

public class CasServerH5AuthenticationCheckAction extends AbstractAction {
    private static final Logger log = LoggerFactory.getLogger(CasServerH5AuthenticationCheckAction.class);

    @Override
    protected Event doExecute(final RequestContext context) throws Exception {
        log.info("CasServerH5AuthenticationCheckAction.doExecute");
        // No condition is checked, so a state running this action always takes its success
        // transition.
        return success();
    }
}
