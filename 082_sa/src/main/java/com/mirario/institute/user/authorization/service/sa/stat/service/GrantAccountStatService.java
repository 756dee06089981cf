/*
 * Hands page queries of account grant statistics straight to GrantAccountStatRepository, with
 * every argument passed through unchanged: the loadAll flag, page index and size, filter map and
 * order-by map. Paging, filtering and sorting are therefore decided entirely by the repository.
 */
package com.mirario.institute.user.authorization.service.sa.stat.service;

import com.mirario.institute.user.authorization.service.sa.stat.entity.GrantAccountStat;
import com.mirario.institute.user.authorization.service.sa.stat.repository.GrantAccountStatRepository;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;

/**
 * Grant statistics per account, kept up to date by GrantAccountStatEventListener.
 */
@Service
public class GrantAccountStatService {

	@Autowired
	private GrantAccountStatRepository grantAccountStatRepository;

	public Page<GrantAccountStat> selectPageList(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		return grantAccountStatRepository.selectPageList(loadAll, pageIndex, pageSize, mapBean, orderBy);
	}

}
