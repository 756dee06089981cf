package stubs.cassa;

import java.util.Map;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * Records a new lock in collection "ipLockHistories": IP locks (ip, lockTime, unlockTime, lockReason, locked).
 */
@RestController
public class IpLockHistoriesCreateController {

	private final Documents documents;

	public IpLockHistoriesCreateController(Documents documents) {
		this.documents = documents;
	}

	@PostMapping("/v1/admin/ipLockHistories")
	public Map<String, Object> create(@RequestBody Map<String, Object> history) {
		history.remove("id");
		return SecurityEngineEnvelope.ok(documents.save("ipLockHistories", history));
	}

}
