package stubs.userdata;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * The base account API of the account states (collection "accounts"; answers without an envelope):
 * freezing (state FREEZE, the freeze model kept as "freeze"), unfreezing (NORMAL), writing off
 * (WRITTENOFF) and removing accounts by ids, and an account's expiry date (yyyy-MM-dd, none when
 * null; kept in ms as accountExpiryDate).
 */
@RestController
public class BaseAccountStateController {

	private final Documents documents;

	public BaseAccountStateController(Documents documents) {
		this.documents = documents;
	}

	@PutMapping("/api/v1/base/account/freezeBatch")
	public Map<String, Object> freezeBatch(@RequestBody Map<String, Object> batch) {
		for (Object id : (Collection<?>) batch.get("ids")) {
			Map<String, Object> account = documents.get("accounts", String.valueOf(id));
			if (account != null) {
				account.put("state", "FREEZE");
				account.put("freeze", batch.get("accountFreezeModel"));
			}
		}
		return ok();
	}

	@PutMapping("/api/v1/base/account/unFreezeBatch")
	public Map<String, Object> unFreezeBatch(@RequestBody Map<String, Object> batch) {
		return state(batch, "NORMAL");
	}

	@PutMapping("/api/v1/base/account/writtenOffBatch")
	public Map<String, Object> writtenOffBatch(@RequestBody Map<String, Object> batch) {
		return state(batch, "WRITTENOFF");
	}

	@DeleteMapping("/api/v1/base/account/deleteByKeys")
	public Map<String, Object> deleteByKeys(@RequestBody List<String> ids) {
		ids.forEach(id -> documents.remove("accounts", id));
		return ok();
	}

	@PutMapping("/api/v1/base/account/accountExpiryDate/{id}")
	public Map<String, Object> accountExpiryDate(@PathVariable String id, @RequestBody Map<String, Object> expiry) {
		Map<String, Object> account = documents.get("accounts", id);
		if (account == null) {
			return Map.of("code", 404, "message", "account.not.exist");
		}
		Object date = expiry.get("accountExpiryDate");
		account.put("accountExpiryDate", date == null ? null
				: LocalDate.parse(date.toString()).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
		return ok();
	}

	private Map<String, Object> state(Map<String, Object> batch, String state) {
		for (Object id : (Collection<?>) batch.get("ids")) {
			Map<String, Object> account = documents.get("accounts", String.valueOf(id));
			if (account != null) {
				account.put("state", state);
			}
		}
		return ok();
	}

	private static Map<String, Object> ok() {
		return Map.of("code", 0, "message", "success");
	}

}
