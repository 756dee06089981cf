/*
 * Hands page queries of role grant statistics straight to GrantRoleStatRepository, with every
 * argument passed through unchanged: loadAll, page index and size, filter map and order-by map.
 * Paging, filtering and sorting are decided entirely by the repository.
 */
package com.mirario.institute.user.authorization.service.sa.stat.service;

import com.mirario.institute.user.authorization.service.sa.stat.entity.GrantRoleStat;
import com.mirario.institute.user.authorization.service.sa.stat.repository.GrantRoleStatRepository;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;

/**
 * Grant statistics per role, kept up to date by GrantRoleStatEventListener.
 */
@Service
public class GrantRoleStatService {

	@Autowired
	private GrantRoleStatRepository grantRoleStatRepository;

	public Page<GrantRoleStat> selectPageList(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		return grantRoleStatRepository.selectPageList(loadAll, pageIndex, pageSize, mapBean, orderBy);
	}

}
