package com.mirario.institute.developer.center.backend.smp.domain.repository;

import com.mirario.institute.developer.center.backend.common.repository.BaseJpaRepository;
import com.mirario.institute.developer.center.backend.smp.domain.entity.SmpApiDetail;
import com.mirario.institute.developer.center.backend.smp.domain.model.SmpApplicationApiListModel;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * SMP接口目录仓库
 */
@Repository
public interface SmpApiDetailRepository extends BaseJpaRepository<SmpApiDetail> {

    /**
     * 按名称（模糊）与类型（精确）分页查询接口目录，条件为空时不限
     */
    @Query(value = "select d.id as id, d.name as name, d.type as type, d.description as description, d.path as path, d.method as method "
            + "from SmpApiDetail d where (:name is null or d.name like concat('%', :name, '%')) and (:type is null or d.type = :type) order by d.name",
            countQuery = "select count(d) from SmpApiDetail d where (:name is null or d.name like concat('%', :name, '%')) and (:type is null or d.type = :type)")
    Page<SmpApplicationApiListModel> getApilist(@Param("name") String name, @Param("type") String type, Pageable pageable);
}
