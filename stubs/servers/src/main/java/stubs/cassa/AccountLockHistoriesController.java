package stubs.cassa;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * The accounts that CAS locked after failed sign-ins (collection "accountLockHistories": userName,
 * lockTime, lockReason, locked, unlockTime, unlockReason): query by username, keyword, locked and
 * lock time, read one, unlock one.
 */
@RestController
public class AccountLockHistoriesController {

	private static final String HISTORIES = "accountLockHistories";

	private final Documents documents;

	public AccountLockHistoriesController(Documents documents) {
		this.documents = documents;
	}

	@SuppressWarnings("unchecked")
	@GetMapping("/v1/admin/accountLockHistories")
	public Map<String, Object> query(@RequestBody(required = false) Map<String, Object> query) {
		Map<String, Object> request = query == null ? new HashMap<>() : query;
		Map<String, Object> mapBean = request.get("mapBean") == null ? new HashMap<>()
				: (Map<String, Object>) request.get("mapBean");
		List<Map<String, Object>> matching = documents.find(HISTORIES, history -> {
			Object username = mapBean.get("username");
			Object keyword = mapBean.get("keyword");
			Object locked = mapBean.get("locked");
			String lockTime = String.valueOf(history.get("lockTime"));
			return (empty(username) || username.equals(history.get("userName")))
					&& (empty(keyword) || String.valueOf(history.get("userName")).contains(keyword.toString()))
					&& (empty(locked) || locked.toString().equals(String.valueOf(history.get("locked"))))
					&& (empty(mapBean.get("startTime")) || lockTime.compareTo(mapBean.get("startTime").toString()) >= 0)
					&& (empty(mapBean.get("endTime")) || lockTime.compareTo(mapBean.get("endTime").toString()) <= 0);
		}).stream().sorted(Comparator.comparing(history -> String.valueOf(history.get("lockTime")), Comparator.reverseOrder()))
				.collect(Collectors.toList());
		return AdminPage.of(request, matching);
	}

	private static boolean empty(Object value) {
		return value == null || value.toString().isEmpty();
	}

	@GetMapping("/v1/admin/accountLockHistories/{id}")
	public Map<String, Object> get(@PathVariable String id) {
		Map<String, Object> history = documents.get(HISTORIES, id);
		return history == null ? AdminPage.error(404, "accountLockHistory.not.exist") : AdminPage.ok(history);
	}

	@PutMapping("/v1/admin/accountLockHistories/{id}")
	public Map<String, Object> unlock(@PathVariable String id) {
		Map<String, Object> history = documents.get(HISTORIES, id);
		if (history == null) {
			return AdminPage.error(404, "accountLockHistory.not.exist");
		}
		history.put("locked", false);
		history.put("unlockTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		history.put("unlockReason", "管理员解锁");
		return AdminPage.ok(history);
	}

}
