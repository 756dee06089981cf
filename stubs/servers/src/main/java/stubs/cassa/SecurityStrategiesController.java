package stubs.cassa;

import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * The security strategies (collection "securityStrategies": id, accountLoginThreshold,
 * accountThresholdPeriod(Type), freezeAccountPeriod(Type), ipLoginThreshold, ipThresholdPeriod(Type),
 * freezeIpPeriod(Type), errAccountFreezeThreshold, accountFreezePeriod(Type), ...): read one.
 */
@RestController
public class SecurityStrategiesController {

	private final Documents documents;

	public SecurityStrategiesController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping("/v1/admin/securityStrategies/{id}")
	public Map<String, Object> get(@PathVariable String id) {
		Map<String, Object> strategy = documents.get("securityStrategies", id);
		return strategy == null ? SecurityEngineEnvelope.error(404, "securityStrategy.not.exist") : SecurityEngineEnvelope.ok(strategy);
	}

}
