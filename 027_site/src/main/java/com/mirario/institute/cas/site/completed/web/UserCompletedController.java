/*
 * Exposes two POST endpoints that mark the signed-in user as having skipped or finished,
 * identifying that user from the ticket-granting ticket found through the request's cookie. Each
 * handler resolves the ticket with the injected cookie generator and ticket registry, takes the
 * principal id as the username and passes it to the matching validator method. The JSON reply
 * always carries a numeric code: 0 with data.message on success, -1 with "no tgt" when no ticket
 * is resolved, and 500 with the exception message when any step throws.
 */
package com.mirario.institute.cas.site.completed.web;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.site.completed.service.UserCompletedValidator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apereo.cas.ticket.TicketGrantingTicket;
import org.apereo.cas.ticket.registry.TicketRegistry;
import org.apereo.cas.web.support.CookieRetrievingCookieGenerator;
import org.apereo.cas.web.support.CookieUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@SuppressWarnings("Duplicates")
@Controller("userCompletedController")
public class UserCompletedController {

    /**
     * Only POST is mapped and the request body is never read; the user comes solely from the
     * ticket cookie.
     */
    @PostMapping("/userCompleted/userCompletedStatus/skip")
    public @ResponseBody
    JSONObject userCompletedSkip(HttpServletRequest request, HttpServletResponse response) {
        JSONObject resp = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            // A null result sends the reply down the code -1 branch without touching the
            // validator.
            TicketGrantingTicket tgt = CookieUtils.getTicketGrantingTicketFromRequest(ticketGrantingTicketCookieGenerator, ticketRegistry, request);
            if (tgt != null) {
                // The principal id is the only value handed to the validator, so the skip is
                // recorded under that username.
                String username = tgt.getAuthentication().getPrincipal().getId();
                userCompletedValidator.setUserCompletedSkiped(username);
                data.put("message", "skiped");
                resp.put("code", 0);
                resp.put("data", data);
            } else {
                resp.put("code", -1);
                resp.put("error", "no tgt");
            }
        }
        catch (Exception e) {
            // Exceptions are turned into a normal reply rather than propagated, so the HTTP call
            // itself succeeds and callers must check the code field to see the failure.
            resp.put("code", 500);
            resp.put("error", e.getMessage());
        }
        return resp;
    }

    /**
     * Same flow as the skip handler; only the validator call and the reply message differ.
     */
    @PostMapping("/userCompleted/userCompletedStatus/finish")
    public @ResponseBody
    JSONObject userCompletedFinish(HttpServletRequest request, HttpServletResponse response) {
        JSONObject resp = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            TicketGrantingTicket tgt = CookieUtils.getTicketGrantingTicketFromRequest(ticketGrantingTicketCookieGenerator, ticketRegistry, request);
            if (tgt != null) {
                String username = tgt.getAuthentication().getPrincipal().getId();
                userCompletedValidator.setUserCompletedFinished(username);
                data.put("message", "finished");
                resp.put("code", 0);
                resp.put("data", data);
            } else {
                resp.put("code", -1);
                resp.put("error", "no tgt");
            }
        }
        catch (Exception e) {
            resp.put("code", 500);
            resp.put("error", e.getMessage());
        }
        return resp;
    }

    /**
     * Set once through the constructor; the cookie generator and registry are used together only
     * for the ticket lookup.
     */
    private final CookieRetrievingCookieGenerator ticketGrantingTicketCookieGenerator;
    private final TicketRegistry ticketRegistry;
    private final UserCompletedValidator userCompletedValidator;

    public UserCompletedController(
            CookieRetrievingCookieGenerator ticketGrantingTicketCookieGenerator,
            TicketRegistry ticketRegistry,
            UserCompletedValidator userCompletedValidator) {
        this.ticketGrantingTicketCookieGenerator = ticketGrantingTicketCookieGenerator;
        this.ticketRegistry = ticketRegistry;
        this.userCompletedValidator = userCompletedValidator;
    }

}
