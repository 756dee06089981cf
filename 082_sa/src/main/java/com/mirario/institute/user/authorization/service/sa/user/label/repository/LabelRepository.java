/*
 * Spring Data repository for labels that adds nothing to BaseJpaRepository, and unlike groups it
 * has no per-database variants.
 */
package com.mirario.institute.user.authorization.service.sa.user.label.repository;

import com.mirario.institute.common.repository.BaseJpaRepository;
import com.mirario.institute.user.authorization.service.sa.user.label.entity.Label;

import org.springframework.stereotype.Repository;

@Repository
public interface LabelRepository extends BaseJpaRepository<Label> {

}
