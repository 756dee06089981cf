/*
 * Account service that plugs AccountRepository into the shared base service through getRepo, so
 * the inherited operations run against accounts. It also adds a lookup of one account by username.
 */
package com.mirario.institute.admin.center.management.domain.service;

import com.mirario.institute.admin.center.common.service.ABaseService;
import com.mirario.institute.admin.center.management.domain.entity.Account;
import com.mirario.institute.admin.center.management.domain.repo.AccountRepository;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 账号 服务实现类
 */
@Service
public class AccountService extends ABaseService<Account, AccountRepository> {
	@Autowired
	private AccountRepository accountRepository;

	@Override
	public AccountRepository getRepo() {
		return accountRepository;
	}

	/** The account with the username, or null. */
	public Account selectByUsername(String username) {
		// Delegates straight to the repository with no extra filtering here.
		return accountRepository.selectByUsername(username);
	}
}
