/*
 * Integration tests that boot the Spring context on the configured database, insert service access
 * logs, archives and configs through the repositories, and check the statistics, the archive
 * lookup and ConfigManager's reload. Nothing is deleted afterwards, so random names, keys,
 * retention days and days keep rows from other runs from matching.
 */
package com.mirario.institute.authx.log.sa.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.mirario.institute.authx.log.sa.domain.entity.ArchiveLog;
import com.mirario.institute.authx.log.sa.domain.entity.Config;
import com.mirario.institute.authx.log.sa.domain.entity.ServiceAccessLog;
import com.mirario.institute.authx.log.sa.domain.model.ServiceAccessLogStat;
import com.mirario.institute.authx.log.sa.domain.repo.ArchiveLogRepository;
import com.mirario.institute.authx.log.sa.domain.repo.ConfigRepository;
import com.mirario.institute.authx.log.sa.domain.repo.ServiceAccessLogRepository;
import com.mirario.institute.authx.log.sa.domain.service.ConfigManager;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class AuthxLogSaDomainTest {

	@Autowired
	private ServiceAccessLogRepository serviceAccessLogRepository;

	@Autowired
	private ArchiveLogRepository archiveLogRepository;

	@Autowired
	private ConfigRepository configRepository;

	@Autowired
	private ConfigManager configManager;

	private static String unique() {
		// Twelve hex characters of a random UUID, enough to keep names apart between runs.
		return UUID.randomUUID().toString().replace("-", "").substring(0, 12);
	}

	private ServiceAccessLog access(String account, String service, Date time) {
		ServiceAccessLog log = new ServiceAccessLog();
		log.setAccountName(account);
		log.setUserName(account);
		log.setIdentityTypeCode("T");
		log.setIdentityTypeName("teacher");
		log.setOrganizationCode("O");
		log.setOrganizationName("org");
		log.setServiceId(service);
		log.setServiceName(service);
		log.setServiceUrl("http://127.0.0.1/" + service);
		log.setAccessingTime(time);
		return serviceAccessLogRepository.insert(log);
	}

	@Test
	void serviceAccessStatisticsCountVisitsAndDistinctAccountsInTheWindow() {
		String service = "svc-" + unique();
		Date now = new Date();
		access("a1", service, now);
		access("a1", service, now);
		access("a2", service, now);
		// Ten days back lies outside the one-hour window around now, so it must not be counted.
		access("a3", service, new Date(now.getTime() - 10L * 24 * 3600 * 1000));
		Date begin = new Date(now.getTime() - 3600 * 1000);
		Date end = new Date(now.getTime() + 3600 * 1000);

		ServiceAccessLogStat visits = find(serviceAccessLogRepository.statServiceAccessLog(begin, end), service);
		ServiceAccessLogStat accounts = find(serviceAccessLogRepository.statServiceAccessLogPerAccount(begin, end), service);
		// In the window are a1 twice and a2 once: 3 visits and 2 distinct accounts.
		assertEquals(3, (int) visits.getNum());
		assertEquals(2, (int) accounts.getNum());
	}

	private static ServiceAccessLogStat find(List<ServiceAccessLogStat> stats, String service) {
		// Filtering on the unique service name keeps other rows from affecting the counts; a
		// missing entry fails the test.
		return stats.stream().filter(s -> service.equals(s.getServiceName())).findFirst().orElseThrow(AssertionError::new);
	}

	@Test
	void archiveLogIsFoundByKindRetentionAndDay() throws Exception {
		// Month 01 to 09 and day 10 to 18 of a fixed year, so every combination parses.
		Date day = new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2001-0" + (1 + (int) (Math.random() * 9)) + "-1" + (int) (Math.random() * 9));
		// Retention between 1000 and 100999 days.
		int days = 1000 + (int) (Math.random() * 100000);
		// Both archives share day and retention, so the lookup below must also filter by name.
		for (String name : new String[] { "AuthenticationLog", "ServiceAccessLog" }) {
			ArchiveLog archive = new ArchiveLog();
			archive.setName(name);
			archive.setPreserveDays(days);
			archive.setCount(5L);
			archive.setProcessDate(day);
			archive.setStartTime(day);
			archive.setEndTime(day);
			archiveLogRepository.insert(archive);
		}

		ArchiveLog found = archiveLogRepository.get(days, "ServiceAccessLog", day);
		assertNotNull(found);
		assertEquals("ServiceAccessLog", found.getName());
		// Same name and day with retention one higher must find nothing.
		assertNull(archiveLogRepository.get(days + 1, "ServiceAccessLog", day));
	}

	@Test
	void configManagerPicksUpNewConfigsOnItsScheduledReload() throws Exception {
		String key = "key-" + unique();
		assertEquals("none", configManager.getConfigValue(key, "none"));
		Config config = new Config();
		config.setCategoryCode("test");
		config.setCategoryName("test");
		config.setName(key);
		config.setConfigKey(key);
		config.setConfigValue("v1");
		configRepository.insert(config);

		// Polls up to 50 times every 100 ms, about five seconds, until the scheduled reload loads
		// the new row.
		for (int i = 0; i < 50 && "none".equals(configManager.getConfigValue(key, "none")); i++) {
			Thread.sleep(100);
		}
		assertEquals("v1", configManager.getConfigValue(key, "none"));
	}
}
