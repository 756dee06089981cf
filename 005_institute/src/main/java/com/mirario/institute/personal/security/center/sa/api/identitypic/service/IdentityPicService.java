/*
 * Reads identity picture records and their files through two repositories. identityPicDetail
 * gathers up to five picture files of one record, and batchAudit stamps an audit result on every
 * record a filter map selects, in one repository update.
 */
package com.mirario.institute.personal.security.center.sa.api.identitypic.service;

import com.mirario.institute.common.transmit.user.UserContext;
import com.mirario.institute.personal.security.center.sa.api.file.entity.File;
import com.mirario.institute.personal.security.center.sa.api.file.repository.FileRepository;
import com.mirario.institute.personal.security.center.sa.api.file.vo.response.FileLoadResponseData;
import com.mirario.institute.personal.security.center.sa.api.identitypic.dto.IdentityPicDetail;
import com.mirario.institute.personal.security.center.sa.api.identitypic.entity.IdentityPic;
import com.mirario.institute.personal.security.center.sa.api.identitypic.exception.IdentityPicException;
import com.mirario.institute.personal.security.center.sa.api.identitypic.repository.IdentityPicRepository;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 证照服务：详情（证照及其照片文件）与批量审核
 */
@Service
public class IdentityPicService {

	@Autowired
	private IdentityPicRepository identityPicRepository;

	@Autowired
	private FileRepository fileRepository;

	/**
	 * The record's id and the files its picture fields (identityPic1..5) name, in that order;
	 * pictures whose file is not stored are left out.
	 */
	public IdentityPicDetail identityPicDetail(String id) {
		// A null or empty id fails with a message key before any query; an unknown id fails after
		// the lookup with a different key.
		if (id == null || id.length() == 0) {
			throw new IdentityPicException().newInstance("exception.get.id.must.not.empty");
		}
		IdentityPic identityPic = identityPicRepository.selectById(id);
		if (identityPic == null) {
			throw new IdentityPicException().newInstance("exception.get.domain.not.exist");
		}
		IdentityPicDetail identityPicDetail = new IdentityPicDetail();
		identityPicDetail.setId(identityPic.getId());
		for (String fileId : Arrays.asList(identityPic.getIdentityPic1(), identityPic.getIdentityPic2(),
				identityPic.getIdentityPic3(), identityPic.getIdentityPic4(), identityPic.getIdentityPic5())) {
			// Blank ids skip the lookup, and ids with no stored file are dropped: pic1 f1 stored,
			// pic2 null and pic3 f9 missing give [f1].
			File file = fileId == null || fileId.isEmpty() ? null : fileRepository.selectById(fileId);
			if (file != null) {
				identityPicDetail.getFiles().add(FileLoadResponseData.build(file));
			}
		}
		return identityPicDetail;
	}

	/**
	 * Sets status, reason, audit time and auditor (the current user) on the records that mapBean
	 * selects and that still wait for audit; returns how many changed.
	 */
	public int batchAudit(String auditStatus, String auditReason, Map<String, Object> mapBean) {
		// Only the ids of the matching records are passed on to the update.
		List<String> ids = identityPicRepository.selectList(mapBean, null).stream().map(IdentityPic::getId)
				.collect(Collectors.toList());
		// When no record matches, returns 0 without running the update.
		if (ids.isEmpty()) {
			return 0;
		}
		// The audit time is the moment of the call and the auditor is what
		// UserContext.getUsername() returns; the count is whatever the repository update reports.
		return identityPicRepository.batchAudit(auditStatus, auditReason, Calendar.getInstance().getTime(),
				UserContext.getUsername(), ids);
	}
}
