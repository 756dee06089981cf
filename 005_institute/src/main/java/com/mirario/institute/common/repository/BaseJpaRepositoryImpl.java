/*
 * Passes the entity information and EntityManager to SimpleJpaRepository and also keeps the same
 * EntityManager, returned by getEM(), because the parent's own field is private and so cannot be
 * reached from subclasses.
 */
package com.mirario.institute.common.repository;

import java.io.Serializable;

import javax.persistence.EntityManager;

import org.springframework.data.jpa.repository.support.JpaEntityInformation;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;

/**
 * 仓库实现基类（repositoryBaseClass）：在 SimpleJpaRepository 之上提供 getEM()
 */
public class BaseJpaRepositoryImpl<T, ID extends Serializable> extends SimpleJpaRepository<T, ID> {

	private final EntityManager entityManager;

	public BaseJpaRepositoryImpl(JpaEntityInformation<T, ?> entityInformation, EntityManager entityManager) {
		super(entityInformation, entityManager);
		this.entityManager = entityManager;
	}

	public EntityManager getEM() {
		return entityManager;
	}

}
