/*
 * Spring service for Biz that plugs BizRepository into the generic ABaseService by returning the
 * injected repository from getRepo, so the operations ABaseService defines run against it.
 */
package com.mirario.institute.backend.biz.domain.service;

import com.mirario.institute.backend.biz.domain.entity.Biz;
import com.mirario.institute.backend.biz.domain.repo.BizRepository;
import com.mirario.institute.developer.center.backend.common.service.ABaseService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BizService extends ABaseService<Biz, BizRepository> {
	
	@Autowired
	private BizRepository bizRepository;

	@Override
	public BizRepository getRepo() {
		return this.bizRepository;
	}
}
