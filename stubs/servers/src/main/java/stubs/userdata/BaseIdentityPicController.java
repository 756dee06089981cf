package stubs.userdata;

import java.util.Date;
import java.util.Map;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * Identity photos handed in for audit (collection "identityPics": accountId, identityPicType,
 * identityPic1..5, name, identityNo; auditStatus "0" waiting).
 */
@RestController
public class BaseIdentityPicController {

	private final Documents documents;

	public BaseIdentityPicController(Documents documents) {
		this.documents = documents;
	}

	@PostMapping("/api/v1/base/identityPics")
	public Map<String, Object> create(@RequestBody Map<String, Object> identityPic) {
		identityPic.remove("id");
		identityPic.put("auditStatus", "0");
		identityPic.put("addTime", new Date());
		return SecurityAccountsController.ok(documents.save("identityPics", identityPic));
	}

}
