/*
 * Forwards reads and writes to the repository returned by getRepo, so a subclass gets CRUD by
 * supplying one repository. getRepo is called again on each use, and the paging, filtering and
 * stamping all happen in the repository.
 */
package com.mirario.institute.admin.center.common.service;

import com.mirario.institute.admin.center.common.entity.ABaseEntity;
import com.mirario.institute.admin.center.common.repository.BaseJpaRepository;
import java.util.List;
import java.util.Map;
import org.springframework.data.domain.Page;

/**
 * CRUD over the repository that the subclass hands out in getRepo.
 */
public abstract class ABaseService<E extends ABaseEntity, R extends BaseJpaRepository<E>> {

	public abstract R getRepo();

	public E selectById(String id) {
		return getRepo().selectById(id);
	}

	public List<E> selectList(Map<String, Object> mapBean, Map<String, String> orderBy) {
		return getRepo().selectList(mapBean, orderBy);
	}

	public Page<E> selectPageList(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		return getRepo().selectPageList(loadAll, pageIndex, pageSize, mapBean, orderBy);
	}

	public E insert(E entity) {
		return getRepo().insert(entity);
	}

	public E update(E entity) {
		return getRepo().update(entity);
	}

	/** Marks the row deleted (it stays, flagged); an unknown id does nothing. */
	public void deleteById(String id) {
		// Loading first gives remove a full entity to stamp and save; since remove only sets the
		// flag, selectById still finds the row afterwards.
		E entity = selectById(id);
		if (entity != null) {
			getRepo().remove(entity);
		}
	}

}
