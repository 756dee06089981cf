/*
 * Unlike a real CAS server, whose /login asks for credentials, this stub signs the user in at
 * once.
 */
package stubs.signin;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.util.HtmlUtils;

import stubs.Documents;

/**
 * An upstream CAS server (protocol 2.0): /cas/login signs in the user named by "login" or the
 * first one known and returns to the service with a service ticket; /cas/serviceValidate
 * validates a ticket once, for the service it was issued to.
 */
@RestController
public class UpstreamCasController {

	private final Documents documents;

	public UpstreamCasController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping("/cas/login")
	public ResponseEntity<Void> login(@RequestParam String service, @RequestParam(required = false) String login) {
		List<Map<String, Object>> users = login == null ? documents.list("casUsers") : documents.findBy("casUsers", "username", login);
		if (users.isEmpty()) {
			return ResponseEntity.status(HttpStatus.FORBIDDEN).build();
		}
		Map<String, Object> ticket = new HashMap<>();
		ticket.put("username", users.get(0).get("username"));
		ticket.put("service", service);
		String id = "ST-" + documents.save("casTickets", ticket).get("id");
		documents.remove("casTickets", ticket.get("id").toString());
		ticket.put("id", id);
		documents.save("casTickets", ticket);
		URI location = URI.create(service + (service.contains("?") ? "&" : "?") + "ticket=" + id);
		return ResponseEntity.status(HttpStatus.FOUND).location(location).build();
	}

	@GetMapping(path = "/cas/serviceValidate", produces = MediaType.APPLICATION_XML_VALUE)
	public String serviceValidate(@RequestParam String ticket, @RequestParam String service) {
		Map<String, Object> issued = documents.remove("casTickets", ticket);
		// A service mismatch answers INVALID_TICKET here, where a real CAS server answers
		// INVALID_SERVICE.
		if (issued == null || !service.equals(issued.get("service"))) {
			return "<cas:serviceResponse xmlns:cas='http://www.yale.edu/tp/cas'><cas:authenticationFailure code=\"INVALID_TICKET\">"
					+ HtmlUtils.htmlEscape(ticket) + "</cas:authenticationFailure></cas:serviceResponse>";
		}
		return "<cas:serviceResponse xmlns:cas='http://www.yale.edu/tp/cas'><cas:authenticationSuccess><cas:user>"
				+ HtmlUtils.htmlEscape(String.valueOf(issued.get("username"))) + "</cas:user></cas:authenticationSuccess></cas:serviceResponse>";
	}

}
