package stubs.devcentersa;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

import stubs.Documents;

/**
 * developer-center-sa: the developer accounts' own calls (collection "devAccounts"): the query (an
 * account must hold the username and certificateNumber asked for), batchRemove
 * (accounts still named as developerId or operatorId of a devApplication stay, and come back as
 * idList), updateStatus (mapBean[flag] as "status" of the mapBean[list] ids), expiration (type 1: the
 * date yyyy-MM-dd, 2: days, 3: months added to the later of now and the current expiryDate, 4: no
 * expiryDate) and resetPassword.
 */
@RestController
public class DevSaAccountsController {

	private static final String ACCOUNTS = "/v1/sa/development/devAccounts";

	private final Documents documents;

	public DevSaAccountsController(Documents documents) {
		this.documents = documents;
	}

	/**
	 * As the other resources are queried, but an account must hold the username and
	 * certificateNumber asked for.
	 */
	@PostMapping(ACCOUNTS + "/query")
	public Map<String, Object> query(@RequestBody Map<String, Object> query) {
		Map<String, Object> mapBean = DevSaResources.mapBean(query);
		List<Map<String, Object>> accounts = DevSaResources.filter(documents, "devAccounts", mapBean).stream()
				.filter(account -> Stream.of("username", "certificateNumber")
						.allMatch(field -> mapBean.get(field) == null || mapBean.get(field).equals(account.get(field))))
				.collect(Collectors.toList());
		return DevSaResources.ok(DevSaResources.page(accounts, query));
	}

	@PostMapping(ACCOUNTS + "/batchRemove")
	public Map<String, Object> batchRemove(@RequestBody Map<String, Object> request) {
		List<String> related = new ArrayList<>();
		for (String id : DevSaResources.values(DevSaResources.mapBean(request).get("list"))) {
			if (documents.find("devApplications", app -> id.equals(app.get("developerId")) || id.equals(app.get("operatorId"))).isEmpty()) {
				documents.remove("devAccounts", id);
			} else {
				related.add(id);
			}
		}
		return DevSaResources.ok(Map.of("idList", related));
	}

	@PostMapping(ACCOUNTS + "/updateStatus")
	public Map<String, Object> updateStatus(@RequestBody Map<String, Object> request) {
		Map<String, Object> mapBean = DevSaResources.mapBean(request);
		List<String> ids = DevSaResources.values(mapBean.get("list"));
		for (String id : ids) {
			DevSaResources.update(documents, "devAccounts", id, Map.of("status", String.valueOf(mapBean.get("flag"))));
		}
		return DevSaResources.ok(ids);
	}

	@PostMapping(ACCOUNTS + "/expiration")
	public Map<String, Object> expiration(@RequestBody Map<String, Object> request) {
		Map<String, Object> account = account(String.valueOf(request.get("accountId")));
		String type = String.valueOf(request.get("expirationType"));
		String data = String.valueOf(request.get("expirationData"));
		ZoneId zone = ZoneId.systemDefault();
		LocalDate from = LocalDate.now();
		Object current = account.get("expiryDate");
		if (current != null) {
			LocalDate expiry = current instanceof Number ? new Date(((Number) current).longValue()).toInstant().atZone(zone).toLocalDate()
					: LocalDate.parse(current.toString().substring(0, 10));
			from = expiry.isAfter(from) ? expiry : from;
		}
		LocalDate expiry = "1".equals(type) ? LocalDate.parse(data.substring(0, 10))
				: "2".equals(type) ? from.plusDays(Long.parseLong(data))
				: "3".equals(type) ? from.plusMonths(Long.parseLong(data)) : null;
		account.put("expiryDate", expiry == null ? null : expiry.atStartOfDay(zone).toInstant().toEpochMilli());
		return DevSaResources.ok(account);
	}

	@PostMapping(ACCOUNTS + "/resetPassword")
	public Map<String, Object> resetPassword(@RequestBody Map<String, Object> request) {
		Map<String, Object> account = account(String.valueOf(request.get("id")));
		account.put("password", request.get("password"));
		return DevSaResources.ok(account);
	}

	private Map<String, Object> account(String id) {
		Map<String, Object> account = documents.get("devAccounts", id);
		if (account == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND);
		}
		return account;
	}
}
