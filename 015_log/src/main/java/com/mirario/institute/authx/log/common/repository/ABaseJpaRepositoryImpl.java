/*
 * Adds no behaviour to SimpleJpaRepository; its constructor only forwards the entity metadata and
 * the EntityManager, the pair Spring Data passes when it builds a repository from a base class.
 */
package com.mirario.institute.authx.log.common.repository;

import java.io.Serializable;

import javax.persistence.EntityManager;

import org.springframework.data.jpa.repository.support.JpaEntityInformation;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;

/**
 * 仓库实现基类（repositoryBaseClass），各仓库接口的默认方法在其上运行
 */
public class ABaseJpaRepositoryImpl<T, ID extends Serializable> extends SimpleJpaRepository<T, ID> {

    public ABaseJpaRepositoryImpl(JpaEntityInformation<T, ?> entityInformation, EntityManager entityManager) {
        super(entityInformation, entityManager);
    }

}
