/*
 * Coordinates grant batches and their detail rows across two repositories, and on cancel removes
 * the underlying grants through the account and user-scope grant repositories. Create inserts the
 * batch first so that the id it returns can be stamped onto each detail before the details are
 * inserted. Load does the reverse: it fetches the batch by id and attaches the details found under
 * that id. Cancel walks the stored details, deletes each matching grant, marks every detail as
 * cancelled by the operator, and then marks the batch itself.
 */
package com.mirario.institute.user.authorization.service.sa.grantbatch.service;

import com.mirario.institute.common.utils.DateUtils;
import com.mirario.institute.user.authorization.service.sa.grantbatch.entity.GrantBatch;
import com.mirario.institute.user.authorization.service.sa.grantbatch.entity.GrantBatchDetail;
import com.mirario.institute.user.authorization.service.sa.grantbatch.repository.GrantBatchDetailRepository;
import com.mirario.institute.user.authorization.service.sa.grantbatch.repository.GrantBatchRepository;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedAccountRoleRepository;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedAccountRolegroupRepository;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedGroupRoleRepository;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedGroupRolegroupRepository;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedLabelRoleRepository;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedLabelRolegroupRepository;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedUserscopeRoleRepository;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedUserscopeRolegroupRepository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;

@Service
public class GrantBatchService {

	@Autowired
	private GrantBatchRepository grantBatchRepository;

	@Autowired
	private GrantBatchDetailRepository grantBatchDetailRepository;

	@Autowired
	private GrantedAccountRoleRepository grantedAccountRoleRepository;

	@Autowired
	private GrantedAccountRolegroupRepository grantedAccountRolegroupRepository;
	
	@Autowired
	private GrantedGroupRoleRepository grantedGroupRoleRepository;
	
	@Autowired
	private GrantedGroupRolegroupRepository grantedGroupRolegroupRepository;
	
	@Autowired
	private GrantedUserscopeRoleRepository grantedUserscopeRoleRepository;

	@Autowired
	private GrantedUserscopeRolegroupRepository grantedUserscopeRolegroupRepository;

	@Autowired
	private GrantedLabelRoleRepository grantedLabelRoleRepository;

	@Autowired
	private GrantedLabelRolegroupRepository grantedLabelRolegroupRepository;
	
	/**
	 * A non-empty operateAccount replaces any "grantAccount" filter in the map, limiting results
	 * to batches that account granted. A non-null map passed in is modified in place.
	 */
	public Page<GrantBatch> query(String operateAccount, boolean loadAll, int pageIndex, int pageSize,
			Map<String, Object> mapBean, Map<String, String> orderBy) {
		if (mapBean == null) {
			mapBean = new HashMap<>();
		}
		if (StringUtils.isNotEmpty(operateAccount)) {
		    mapBean.put("grantAccount", operateAccount);
		}
		return grantBatchRepository.selectPageList(loadAll, pageIndex, pageSize, mapBean, orderBy);
	}

	/**
	 * Makes two separate reads: the batch by primary key, then the details whose batchId equals
	 * that key. The details become the transient list on the returned entity.
	 */
	public GrantBatch load(String id) {
		GrantBatch grantBatch = grantBatchRepository.selectById(id);
		List<GrantBatchDetail> grantBatchDetails = grantBatchDetailRepository.selectByBatchId(id);
		grantBatch.setGrantBatchDetails(grantBatchDetails);
		return grantBatch;
	}
    
	/**
	 * <p>
	 * 保存授权批次及其明细
	 * <p/>
	 */
	public GrantBatch create(GrantBatch entity) {
		// 批次明细
		List<GrantBatchDetail> grantBatchDetails = entity.getGrantBatchDetails();
		
		// 保存批次
		GrantBatch grantBatch = grantBatchRepository.insert(entity);

		// The detail list must be non-null here; an empty list saves only the batch.
		for (GrantBatchDetail grantBatchDetail : grantBatchDetails) {
			// 明细沿用批次的授权人和授权时间
			grantBatchDetail.setBatchId(grantBatch.getId());
			grantBatchDetail.setGrantAccount(entity.getGrantAccount());
			grantBatchDetail.setGrantTime(entity.getGrantTime());
			// Each detail reads the clock on its own, so rows in one batch can carry slightly
			// different add times, none tied to grantTime.
			grantBatchDetail.setAddTime(DateUtils.now());
			grantBatchDetailRepository.insert(grantBatchDetail);
		}

		return grantBatch;
	}
	
	/**
	 * Plain pass-through to the repository; cancel uses it for the batch's final write.
	 */
	public GrantBatch update(GrantBatch entity) {
		return grantBatchRepository.update(entity);
	}

	/**
	 * <p>
	 * 裁撤（减授权）
	 * <p/>
	 *
	 * @param operateAccount
	 * @param id
	 */
	@Deprecated
	public void cancel(String operateAccount, String id) {
		// 裁撤（减授权）
		GrantBatch entity = grantBatchRepository.selectById(id);
		// A missing id fails with this message key before any grant or detail is touched.
		if (entity == null) {
			throw new RuntimeException("exception.get.domain.not.exist");
		}

		// 批次明细
		List<GrantBatchDetail> grantBatchDetails = grantBatchDetailRepository.selectByBatchId(id);

		// Each detail matches at most one of four pairings of user type and role type, and only a
		// match deletes a grant. Every detail, matched or not, still gets its cancel and edit
		// fields written and saved below.
		for (GrantBatchDetail grantBatchDetail : grantBatchDetails) {
			if (GrantBatchDetail.USER_TYPE_ACCOUNT.equals(grantBatchDetail.getUserType())
					&& GrantBatchDetail.ROLE_TYPE_ROLE.equals(grantBatchDetail.getRoleType())) {
				// 按账号授权角色(减授权)
				String accountId = grantBatchDetail.getUserPk();
				String roleId = grantBatchDetail.getRolePk();
				grantedAccountRoleRepository.delete(accountId, roleId);
			} else if (GrantBatchDetail.USER_TYPE_USERSCOPE.equals(grantBatchDetail.getUserType())
					&& GrantBatchDetail.ROLE_TYPE_ROLE.equals(grantBatchDetail.getRoleType())) {
				// 按用户域授权角色(减授权)
				String userscopeId = grantBatchDetail.getUserPk();
				String roleId = grantBatchDetail.getRolePk();
				grantedUserscopeRoleRepository.delete(userscopeId, roleId);
			} else if (GrantBatchDetail.USER_TYPE_ACCOUNT.equals(grantBatchDetail.getUserType())
					&& GrantBatchDetail.ROLE_TYPE_ROLEGROUP.equals(grantBatchDetail.getRoleType())) {
				// 按账号授权角色组(减授权)
				String accountId = grantBatchDetail.getUserPk();
				String rolegroupId = grantBatchDetail.getRolePk();
				grantedAccountRolegroupRepository.delete(accountId, rolegroupId);
			} else if (GrantBatchDetail.USER_TYPE_USERSCOPE.equals(grantBatchDetail.getUserType())
					&& GrantBatchDetail.ROLE_TYPE_ROLEGROUP.equals(grantBatchDetail.getRoleType())) {
				// 按用户域角色组(减授权)
				String userscopeId = grantBatchDetail.getUserPk();
				String rolegroupId = grantBatchDetail.getRolePk();
				grantedUserscopeRolegroupRepository.delete(userscopeId, rolegroupId);
			}

			// Each now() call is made separately, so the cancel and edit stamps on a row need not
			// be identical.
			grantBatchDetail.setCancelAccount(operateAccount);
			grantBatchDetail.setCancelTime(DateUtils.now());
			grantBatchDetail.setEditAccount(operateAccount);
			grantBatchDetail.setEditTime(DateUtils.now());

			grantBatchDetailRepository.update(grantBatchDetail);
		}

		// The batch's status, cancel and edit fields are written only after every detail has been
		// processed, and the batch is then saved through update.
		entity.setBatchStatus(GrantBatch.BATCH_STATUS_CANCEL);
		entity.setCancelAccount(operateAccount);
		entity.setCancelTime(DateUtils.now());
		entity.setEditAccount(operateAccount);
        entity.setEditTime(DateUtils.now());

		update(entity);
	}
}
