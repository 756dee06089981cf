/*
 * Answers GET /tgc/tgcCookie with JSON of the form {"code":0,"data":{...}}. The request's
 * ticket-granting cookie is resolved through the cookie generator to a ticket in the registry,
 * data.valid tells whether one was found, and data.username carries that ticket's principal id
 * when it was.
 */
package com.mirario.institute.cas.site.web.tgc;

import javax.servlet.http.HttpServletRequest;

import org.apereo.cas.ticket.TicketGrantingTicket;
import org.apereo.cas.ticket.registry.TicketRegistry;
import org.apereo.cas.web.support.CookieRetrievingCookieGenerator;
import org.apereo.cas.web.support.CookieUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ResponseBody;

import com.alibaba.fastjson.JSONObject;

/**
 * Tells whether the ticket-granting cookie of the request names a live SSO session, and whose.
 */
@Controller("tgcCookieController")
public class TGCCookieController {

	private final CookieRetrievingCookieGenerator ticketGrantingTicketCookieGenerator;
	private final TicketRegistry ticketRegistry;

	public TGCCookieController(CookieRetrievingCookieGenerator ticketGrantingTicketCookieGenerator, TicketRegistry ticketRegistry) {
		this.ticketGrantingTicketCookieGenerator = ticketGrantingTicketCookieGenerator;
		this.ticketRegistry = ticketRegistry;
	}

	@GetMapping("/tgc/tgcCookie")
	@ResponseBody
	public JSONObject tgcCookie(HttpServletRequest request) {
		JSONObject resp = new JSONObject();
		// A missing or unknown cookie gives null here, so the answer still carries code 0, with
		// valid false and no username.
		TicketGrantingTicket tgt = CookieUtils.getTicketGrantingTicketFromRequest(ticketGrantingTicketCookieGenerator, ticketRegistry, request);
		JSONObject data = new JSONObject();
		data.put("valid", tgt != null);
		if (tgt != null) {
			data.put("username", tgt.getAuthentication().getPrincipal().getId());
		}
		resp.put("code", 0);
		resp.put("data", data);
		return resp;
	}

}
