/*
 * Publishes JSON messages to the user data fanout exchanges through the userRabbitTemplate and
 * polls the replica tables until each listener's effect shows. One account and one group go
 * through save, update, link add, link delete, group delete and account delete in that order. The
 * link messages carry the full account and group, and each check depends on the row state the step
 * before it left.
 */
package com.mirario.institute.user.authorization.service.sa;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * The six listeners replicating accounts, groups and account-group links from the fanouts of the
 * user data service into TB_UA_R_ACCOUNT, TB_UA_R_GROUP and TB_UA_R_ACCOUNT_GROUP.
 */
class UserReplicationMqTest extends SaTestSupport {

	@Autowired
	@Qualifier("userRabbitTemplate")
	private RabbitTemplate rabbit;

	private void publish(String fanout, Object body) {
		// The exchange name is jobs.fanout.exchange. plus the fanout name; the routing key is
		// empty because fanout exchanges ignore it; the body goes out as a JSON string.
		rabbit.convertAndSend("jobs.fanout.exchange." + fanout, "", JSON.toJSONString(body));
	}

	private int count(String sql, Object... args) {
		// Reads the single Integer of a COUNT query.
		return jdbc.queryForObject(sql, Integer.class, args);
	}

	@Test
	void accountsGroupsAndLinksAreReplicated() throws Exception {
		String account = unique("mqacc");
		String group = unique("mqgrp");
		Map<String, Object> accountMessage = Map.of("id", account, "accountName", account + "-name",
				"user", Map.of("name", "Li Lei"), "organization", Map.of("id", "org-mq", "code", "MQ", "name", "MQ org"));
		Map<String, Object> groupMessage = Map.of("id", group, "code", group, "name", "MQ group", "type", "1");

		publish("account-userSvc-2-jobs-save", accountMessage);
		// The message's accountName lands in USERNAME, the nested user name in NAME and the nested
		// organization id in ORGANIZATION_ID.
		await("account saved", () -> count("SELECT COUNT(*) FROM TB_UA_R_ACCOUNT WHERE ID = ? AND USERNAME = ? AND NAME = 'Li Lei' AND ORGANIZATION_ID = 'org-mq'", account, account + "-name") == 1);
		// Same id again with a new nested name; the check reads only NAME, so the organization
		// missing from this message goes unchecked.
		publish("account-userSvc-2-jobs-save", Map.of("id", account, "accountName", account + "-name", "user", Map.of("name", "Han Meimei")));
		await("account updated", () -> count("SELECT COUNT(*) FROM TB_UA_R_ACCOUNT WHERE ID = ? AND NAME = 'Han Meimei'", account) == 1);

		publish("group-userSvc-2-jobs-save", groupMessage);
		await("group saved", () -> count("SELECT COUNT(*) FROM TB_UA_R_GROUP WHERE ID = ? AND NAME = 'MQ group'", group) == 1);

		publish("account-group-userSvc-2-jobs-add", Map.of("account", accountMessage, "group", groupMessage));
		await("link added", () -> count("SELECT COUNT(*) FROM TB_UA_R_ACCOUNT_GROUP WHERE ACCOUNT_ID = ? AND GROUP_ID = ? AND DELETED = 0", account, group) == 1);
		publish("account-group-userSvc-2-jobs-del", Map.of("account", accountMessage, "group", groupMessage));
		// Removal of the link is checked as the row being gone altogether, not merely flagged
		// deleted.
		await("link removed", () -> count("SELECT COUNT(*) FROM TB_UA_R_ACCOUNT_GROUP WHERE ACCOUNT_ID = ? AND GROUP_ID = ?", account, group) == 0);

		publish("group-userSvc-2-jobs-delete", groupMessage);
		await("group removed", () -> count("SELECT COUNT(*) FROM TB_UA_R_GROUP WHERE ID = ?", group) == 0);
		publish("account-userSvc-2-jobs-delete", accountMessage);
		await("account removed", () -> count("SELECT COUNT(*) FROM TB_UA_R_ACCOUNT WHERE ID = ?", account) == 0);
	}

}
