/*
 * Holds a page size from configuration and only logs from its @PostConstruct hook, which runs once
 * after injection when the class is a Spring bean; refreshByPage has an empty body and nothing
 * here calls it.
 */
package com.mirario.institute.user.authorization.service.sa.stat.autorefresh;

import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedAccountRoleRepository;

import java.util.Map;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

public class GrantRoleStatAutoRefresh {
	private static final Logger log = LoggerFactory.getLogger(GrantRoleStatAutoRefresh.class);
	private GrantedAccountRoleRepository grantedAccountRoleRepository;

	/**
	 * Defaults to 10000 when the property is absent.
	 */
	@Value("${grantRoleStatAutoRefresh.schedule.pageSize:10000}")
	private int pageSize;

	@PostConstruct
	public void init() {
    	log.info("GrantRoleStatAutoRefresh.init");
    }

	private void refreshByPage(int pageIndex, int pageSize, Map<String, Object> mapBean) {
	}
}
