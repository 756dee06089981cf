package com.mirario.institute.cas.common.repository;

import com.mirario.institute.cas.common.entity.ABaseEntity;

import java.util.Date;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.NoRepositoryBean;

/**
 * 定义基础DAO CRUD
 */
@NoRepositoryBean
public interface BaseJpaRepository<E extends ABaseEntity> extends JpaRepository<E, String>, JpaSpecificationExecutor<E> {

	/**
	 * Saves a new row: an id, deleted false and the add time are filled where unset.
	 */
	default E insert(E entity) {
		if (entity.getId() == null || entity.getId().isEmpty()) {
			entity.setId(UUID.randomUUID().toString().replace("-", ""));
		}
		if (entity.getDeleted() == null) {
			entity.setDeleted(Boolean.FALSE);
		}
		if (entity.getAddTime() == null) {
			entity.setAddTime(new Date());
		}
		return save(entity);
	}

	/**
	 * Saves a changed row with the edit time.
	 */
	default E update(E entity) {
		entity.setEditTime(new Date());
		return save(entity);
	}
}
