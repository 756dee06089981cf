/*
 * Base repository for entities extending ABaseDomain with String ids. The build* helpers turn one
 * condition of a query map (mapBean) into a criteria predicate and append it to the caller's list,
 * only when that condition has a value. selectList and selectPageList run findAll with whatever
 * convertToSpec and convertToSort return. insert, update and remove fill audit and deleted fields
 * before save.
 */
package com.mirario.institute.authx.log.common.repository;

import com.mirario.institute.authx.log.common.domain.ABaseDomain;
import com.mirario.institute.authx.log.common.utils.CurrentUserUtil;
import com.mirario.institute.authx.log.common.utils.MapBeanUtils;
import com.mirario.institute.authx.log.common.utils.UUIDUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang3.Validate;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.util.StringUtils;

/**
 * 定义基础DAO CRUD
 */
@NoRepositoryBean
public interface BaseJpaRepository<E extends ABaseDomain> extends JpaRepository<E, String>, JpaSpecificationExecutor<E> {


	/**
	 * Called by insert whenever the entity has a null or empty id.
	 */
	default String generateId() {
		return UUIDUtils.create();
	}

    /**
     * Adds a single IN predicate over fieldKey holding every value read under valueKey, e.g.
     * values "a" and "b" give fieldKey IN ('a','b'). Validate.notEmpty throws when either key is
     * null or empty.
     */
    default void buildIn(Root<E> root, CriteriaBuilder criteriaBuilder, List<Predicate> predicates, Map<String, Object> mapBean, String valueKey, String fieldKey) {
        Validate.notEmpty(valueKey, "valueKey.is.empty");
        Validate.notEmpty(fieldKey, "fieldKey.is.empty");

        if (mapBean != null) {
            String[] ids = MapBeanUtils.getStringValues(mapBean, valueKey);
            // Skipping an empty or null array means no IN with zero values is built.
            if (ids != null && ids.length > 0) {
                CriteriaBuilder.In<String> inString = criteriaBuilder.in(root.get(fieldKey));
                for (String id : ids) {
                    inString.value(id);
                }
                predicates.add(inString);
            }
        }
    }

    /**
     * Builds a LIKE for each field with the same keyword and joins them with OR, e.g. keyword "ab"
     * over name and code gives name LIKE '%ab%' OR code LIKE '%ab%'.
     */
    default void buildKeyword(Root<E> root, CriteriaBuilder criteriaBuilder, List<Predicate> predicates, Map<String, Object> mapBean, String valueKey, String... fieldKeys) {
        if (mapBean != null && !StringUtils.isEmpty(MapBeanUtils.getString(mapBean, valueKey))) {
            List<Predicate> predicatesKeyword = new ArrayList<>();

            for (String fieldKey : fieldKeys) {
                this.buildLike(root, criteriaBuilder, predicatesKeyword, mapBean, valueKey, fieldKey);
            }

            // Collecting into a separate list lets the OR group enter the caller's list as one
            // predicate.
            predicates.add(criteriaBuilder.or(predicatesKeyword.toArray(new Predicate[predicatesKeyword.size()])));
        }
    }

    /**
     * An empty string counts as no condition, so no equality on "" is ever added.
     */
    default void buildEqualString(Root<E> root, CriteriaBuilder criteriaBuilder, List<Predicate> predicates, Map<String, Object> mapBean, String valueKey, String fieldKey) {
        if (mapBean != null && !StringUtils.isEmpty(MapBeanUtils.getString(mapBean, valueKey))) {
            predicates.add(criteriaBuilder.equal(root.get(fieldKey), MapBeanUtils.getString(mapBean, valueKey)));
        }
    }

    /**
     * Both dates give an inclusive BETWEEN; otherwise a start alone gives >= start and an end
     * alone gives <= end.
     */
    default void buildBetweenString(Root<E> root, CriteriaBuilder criteriaBuilder, List<Predicate> predicates, Map<String, Object> mapBean, String startKey, String endKey, String fieldKey) {
        if (mapBean != null) {
            if (!StringUtils.isEmpty(MapBeanUtils.getDate(mapBean, startKey)) && !StringUtils.isEmpty(MapBeanUtils.getDate(mapBean, endKey))) {
                predicates.add(criteriaBuilder.between(root.get(fieldKey), MapBeanUtils.getDate(mapBean, startKey), MapBeanUtils.getDate(mapBean, endKey)));
            } else if (!StringUtils.isEmpty(MapBeanUtils.getString(mapBean, startKey))) {
                predicates.add(criteriaBuilder.greaterThanOrEqualTo(root.get(fieldKey), MapBeanUtils.getDate(mapBean, startKey)));
            } else if (!StringUtils.isEmpty(MapBeanUtils.getString(mapBean, endKey))) {
                predicates.add(criteriaBuilder.lessThanOrEqualTo(root.get(fieldKey), MapBeanUtils.getDate(mapBean, endKey)));
            }
        }
    }

    default void buildNotEqualString(Root<E> root, CriteriaBuilder criteriaBuilder, List<Predicate> predicates, Map<String, Object> mapBean, String valueKey, String fieldKey) {
        if (mapBean != null && !StringUtils.isEmpty(MapBeanUtils.getString(mapBean, valueKey))) {
            predicates.add(criteriaBuilder.notEqual(root.get(fieldKey), MapBeanUtils.getString(mapBean, valueKey)));
        }
    }

    /**
     * The non-empty text check runs first, then the field is compared with the Boolean parsed from
     * that text.
     */
    default void buildEqualBoolean(Root<E> root, CriteriaBuilder criteriaBuilder, List<Predicate> predicates, Map<String, Object> mapBean, String valueKey, String fieldKey) {
        if (mapBean != null && !StringUtils.isEmpty(MapBeanUtils.getString(mapBean, valueKey))) {
            predicates.add(criteriaBuilder.equal(root.get(fieldKey), MapBeanUtils.getBoolean(mapBean, valueKey)));
        }
    }

    /**
     * Wrapping the value in % makes this a substring match, e.g. "ab" becomes "%ab%".
     */
    default void buildLike(Root<E> root, CriteriaBuilder criteriaBuilder, List<Predicate> predicates, Map<String, Object> mapBean, String valueKey, String fieldKey) {
        if (mapBean != null && !StringUtils.isEmpty(MapBeanUtils.getString(mapBean, valueKey))) {
            predicates.add(criteriaBuilder.like(root.get(fieldKey), "%" + MapBeanUtils.getString(mapBean, valueKey) + "%"));
        }
    }
	
    /**
     * Returns null unless an implementing repository overrides it; the select methods pass the
     * result straight to findAll, and Spring Data applies no restriction for a null specification.
     */
    default Specification<E> convertToSpec(Map<String, Object> mapBean) {
    	return null;
    }

    /**
     * A null result makes selectList and selectPageList query without sorting.
     */
    default Sort convertToSort(Map<String, String> orderBy) {
    	return null;
    }
    
    default List<E> selectList(Map<String, Object> mapBean, Map<String, String> orderBy) {

        Specification<E> spec = this.convertToSpec(mapBean);

        Sort sort = this.convertToSort(orderBy);
        if (sort != null) {
        	return findAll(spec, sort);
        }
        return findAll(spec);
    }

    /**
     * A pageIndex of -1 forces loadAll, and loadAll swaps in page 0 with size Integer.MAX_VALUE,
     * so (false, -1, 20) returns every match in one page; pageIndex is zero-based.
     */
    default Page<E> selectPageList(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
    	
        Specification<E> spec = this.convertToSpec(mapBean);

        if (pageIndex == -1) {
            loadAll = true;
        }
        if (loadAll) {
            pageIndex = 0;
            pageSize = Integer.MAX_VALUE;
        }
        
        Sort sort = this.convertToSort(orderBy);
        // PageRequest.of throws IllegalArgumentException for a negative page or a size below 1,
        // e.g. pageIndex -2.
        PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);
        if (sort != null) {
        	pageRequest = PageRequest.of(pageIndex, pageSize, sort);
        }

        Page<E> page = findAll(spec, pageRequest);
        return page;
    }

    /**
     * Returns null both when no row matches and when findById throws (for example on a null id);
     * the exception is only printed to standard output, so callers cannot tell a failure from
     * absence.
     */
    default E selectById(String id) {

        try {
            Optional<E> entity = findById(id);
            if (!entity.isPresent()) {
                return null;
            }
            return entity.get();
        } catch (RuntimeException e) {
            System.out.println("RuntimeException:" + e.getMessage());
            return null;
        } catch (Exception e) {
            System.out.println("Exception:" + e.getMessage());
            return null;
        }
    }

    /**
     * Fills id, deleted flag, creator and creation time only where unset, so caller
     * values are kept.
     */
    default E insert(E entity) {
        if (entity.getId() == null || entity.getId().isEmpty()) {
            entity.setId(generateId());
        }
        if (entity.getDeleted() == null) {
            entity.setDeleted(Boolean.FALSE);
        }
        if (entity.getAddAccount() == null) {
            entity.setAddAccount(CurrentUserUtil.currentUsername());
        }
        if (entity.getAddTime() == null) {
            entity.setAddTime(Calendar.getInstance().getTime());
        }

        // The entity returned by save may be a different instance from the one passed in, so
        // callers should keep the returned one.
        E e = save(entity);

        return e;
    }

    /**
     * Edit account and time are only set when null, so an entity that already carries earlier edit
     * values is saved with them unchanged.
     */
    default E update(E entity) {
        if (entity.getEditAccount() == null) {
            entity.setEditAccount(CurrentUserUtil.currentUsername());
        }
        if (entity.getEditTime() == null) {
            entity.setEditTime(Calendar.getInstance().getTime());
        }

        E e = save(entity);

        return e;
    }

    /**
     * Soft delete that saves the row with its deleted flag set when the flag was null, whereas
     * delete(String) removes the row by id.
     */
    default E remove(E entity) {
        if (entity.getDeleted() == null) {
            entity.setDeleted(Boolean.TRUE);
        }

        E e = save(entity);

        return e;
    }

    default void delete(String id) {
    	 deleteById(id);
    }

}
