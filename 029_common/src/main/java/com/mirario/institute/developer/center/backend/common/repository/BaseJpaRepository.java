/*
 * Generic Spring Data repository base that adds map-driven query building and audited write
 * helpers for entities with String ids. selectList and selectPageList turn a filter map into a
 * Specification via convertToSpec and an order map into a Sort via convertToSort, then pass both
 * to findAll. The build helpers append predicates to a caller-owned list only when the map holds a
 * non-empty value under the given key. Write methods fill a missing id, company, deleted flag,
 * account and timestamps before save or saveAll, taking the username from UserContext. remove
 * marks a row deleted and flushes, while delete removes it by id.
 */
package com.mirario.institute.developer.center.backend.common.repository;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import com.mirario.institute.developer.center.backend.common.transmit.user.UserContext;
import com.mirario.institute.developer.center.backend.common.utils.DateUtils;
import com.mirario.institute.developer.center.backend.common.utils.MapBeanUtils;
import com.mirario.institute.developer.center.backend.common.utils.UUIDUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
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
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Spring Data creates no repository bean for this interface itself; only sub-interfaces that name
 * a concrete entity type get implementations.
 */
@NoRepositoryBean
public interface BaseJpaRepository<E extends ABaseEntity> extends JpaRepository<E, String>,
        JpaSpecificationExecutor<E> {

    /**
     * Supplies the id that insert and batchInsert assign when an entity arrives with a null or
     * empty id.
     */
    default String generateId() {
        return UUIDUtils.create();
    }

    /**
     * Builds one OR group so that a single search value under valueKey is matched as a substring
     * against every listed field: for fields name and code and value x, the group reads name like
     * %x% or code like %x%. The group is added to predicates as one entry, so the caller's AND
     * still holds. With no fieldKeys, the JPA disjunction of zero predicates is false, so nothing
     * would match.
     */
    default void buildKeyword(Root<E> root, CriteriaBuilder criteriaBuilder, List<Predicate> predicates, Map<String, Object> mapBean, String valueKey, String... fieldKeys) {

        if (null != mapBean && !StringUtils.isEmpty(MapBeanUtils.getString(mapBean, valueKey))) {
            List<Predicate> predicatesKeyword = new ArrayList<>();
            for (String fieldKey : fieldKeys) {
                buildLike(root, criteriaBuilder, predicatesKeyword, mapBean, valueKey, fieldKey);
            }
            predicates.add(criteriaBuilder.or(predicatesKeyword.toArray(new Predicate[0])));
        }
    }

    /**
     * Adds an exact match when the map holds a non-empty string under valueKey; a missing key or
     * an empty string leaves predicates untouched, so that filter is simply not applied.
     */
    default void buildEqualString(Root<E> root, CriteriaBuilder criteriaBuilder, List<Predicate> predicates, Map<String, Object> mapBean, String valueKey, String fieldKey) {
        if (null != mapBean && !StringUtils.isEmpty(MapBeanUtils.getString(mapBean, valueKey))) {
            predicates.add(criteriaBuilder.equal(root.get(fieldKey), MapBeanUtils.getString(mapBean, valueKey)));
        }
    }

    /**
     * Checks that the string form of the entry is non-empty, then compares the field to the value
     * MapBeanUtils.getBoolean returns for the same key.
     */
    default void buildEqualBoolean(Root<E> root, CriteriaBuilder criteriaBuilder, List<Predicate> predicates, Map<String, Object> mapBean, String valueKey, String fieldKey) {
        if (null != mapBean && !StringUtils.isEmpty(MapBeanUtils.getString(mapBean, valueKey))) {
            predicates.add(criteriaBuilder.equal(root.get(fieldKey), MapBeanUtils.getBoolean(mapBean, valueKey)));
        }
    }

    default void buildEqualInteger(Root<E> root, CriteriaBuilder criteriaBuilder, List<Predicate> predicates, Map<String, Object> mapBean, String valueKey, String fieldKey) {
        // Spring's StringUtils.isEmpty on an Integer is true only for null, so any non-null value,
        // zero included, adds an equality predicate.
        if (null != mapBean && !StringUtils.isEmpty(MapBeanUtils.getInteger(mapBean, valueKey))) {
            predicates.add(criteriaBuilder.equal(root.get(fieldKey), MapBeanUtils.getInteger(mapBean, valueKey)));
        }
    }


    default void buildLike(Root<E> root, CriteriaBuilder criteriaBuilder, List<Predicate> predicates, Map<String, Object> mapBean, String valueKey, String fieldKey) {
        if (null != mapBean && !StringUtils.isEmpty(MapBeanUtils.getString(mapBean, valueKey))) {
            // The value is wrapped as %value%, so value ab matches any field text that contains ab
            // anywhere.
            predicates.add(criteriaBuilder.like(root.get(fieldKey), "%" + MapBeanUtils.getString(mapBean, valueKey) + "%"));
        }
    }


    /**
     * Turns optional begin and end day strings into an inclusive range on fieldKey. The begin
     * string gets 00:00:00 appended and the end gets 23:59:59, so both end days are covered whole.
     * Either bound may be missing, which gives a one-sided range.
     */
    default void buildBetweenDate(Root<E> root, CriteriaBuilder criteriaBuilder, List<Predicate> predicates, Map<String, Object> mapBean, String valueKeyBegin, String valueKeyEnd, String fieldKey) {
        if (null != mapBean) {
            Date minDate = null;
            Date maxDate = null;
            // The formatter comes from a shared holder in DateUtils; the finally block calls
            // remove on that holder once parsing ends, whether it succeeded or not.
            SimpleDateFormat simpleDateFormat = DateUtils.CONCURRENT_DATE_FORMAT.get();
            try {
                if (!StringUtils.isEmpty(MapBeanUtils.getString(mapBean, valueKeyBegin))) {
                    minDate = simpleDateFormat.parse(MapBeanUtils.getString(mapBean, valueKeyBegin) + " 00:00:00");
                }
                if (!StringUtils.isEmpty(MapBeanUtils.getString(mapBean, valueKeyEnd))) {
                    maxDate = simpleDateFormat.parse(MapBeanUtils.getString(mapBean, valueKeyEnd) + " 23:59:59");
                }
            } catch (ParseException e) {
                // A bad begin string throws before the end string is read, so no bound is added. A
                // bad end string keeps the parsed begin, giving only a lower bound. The failure is
                // printed, not rethrown.
                e.printStackTrace();
            } finally {
                DateUtils.CONCURRENT_DATE_FORMAT.remove();
            }

            if (null != minDate) {
                predicates.add(criteriaBuilder.greaterThanOrEqualTo(root.get(fieldKey), minDate));
            }
            if (null != maxDate) {
                predicates.add(criteriaBuilder.lessThanOrEqualTo(root.get(fieldKey), maxDate));
            }
        }
    }

    /**
     * Adds fieldKey IN (...) from a String array, or from a List under valueKey when the array is
     * null or empty. If neither holds values, no predicate is added, so an empty id list means no
     * filter rather than no rows.
     */
    default void buildIn(Root<E> root, CriteriaBuilder criteriaBuilder, List<Predicate> predicates, Map<String, Object> mapBean, String valueKey, String fieldKey) {
        // Validate.notEmpty throws NullPointerException for a null key and
        // IllegalArgumentException for an empty one, before the map is even checked.
        Validate.notEmpty(valueKey, "valueKey.is.empty");
        Validate.notEmpty(fieldKey, "fieldKey.is.empty");
        if (null != mapBean) {
            String[] ids = MapBeanUtils.getStringValues(mapBean, valueKey);
            // The In expression is created up front but is added to predicates only once it holds
            // at least one value.
            CriteriaBuilder.In<String> inString = criteriaBuilder.in(root.get(fieldKey));
            if (null != ids && ids.length > 0) {
                for (String id : ids) {
                    inString.value(id);
                }
                predicates.add(inString);
            } else {
                List<String> list = MapBeanUtils.getList(mapBean, valueKey);
                if (!CollectionUtils.isEmpty(list)) {
                    for (String id : list) {
                        inString.value(id);
                    }
                    predicates.add(inString);
                }
            }

        }
    }


    /**
     * Mirrors buildIn, with the same array-then-list lookup, but adds the negated IN. With no
     * values present nothing is added, so no rows are excluded.
     */
    default void buildNotIn(Root<E> root, CriteriaBuilder criteriaBuilder, List<Predicate> predicates, Map<String, Object> mapBean, String valueKey, String fieldKey) {
        Validate.notEmpty(valueKey, "valueKey.is.empty");
        Validate.notEmpty(fieldKey, "fieldKey.is.empty");
        if (null != mapBean) {
            String[] ids = MapBeanUtils.getStringValues(mapBean, valueKey);
            CriteriaBuilder.In<String> inString = criteriaBuilder.in(root.get(fieldKey));
            if (null != ids && ids.length > 0) {
                for (String id : ids) {
                    inString.value(id);
                }
                predicates.add(inString.not());
            } else {
                List<String> list = MapBeanUtils.getList(mapBean, valueKey);
                if (!CollectionUtils.isEmpty(list)) {
                    for (String id : list) {
                        inString.value(id);
                    }
                    predicates.add(inString.not());
                }
            }
        }

    }

    /**
     * Only the deleted key of a non-empty map is read. If a non-empty map lacks deleted, the
     * predicate list stays empty and the JPA conjunction of zero predicates is true, so deleted
     * rows match too. The anonymous Specification holds the map itself, so the map is read when
     * the query runs, not when the spec is built.
     */
    default Specification<E> convertToSpec(Map<String, Object> mapBean) {
        if (null != mapBean && !mapBean.isEmpty()) {
            Specification<E> spec = new Specification<E>() {
                private static final long serialVersionUID = -8867106873164800606L;

                @Override
                public Predicate toPredicate(Root<E> root, CriteriaQuery<?> criteriaQuery, CriteriaBuilder criteriaBuilder) {
                    List<Predicate> predicates = new ArrayList<>();

                    buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");

                    return criteriaBuilder.and(predicates.toArray(new Predicate[0]));
                }
            };
            return spec;
        } else {
            // Without filter criteria, only records not marked as deleted are matched
            Specification<E> spec = new Specification<E>() {
                private static final long serialVersionUID = -8867106873164800606L;

                @Override
                public Predicate toPredicate(Root<E> root, CriteriaQuery<?> criteriaQuery, CriteriaBuilder criteriaBuilder) {
                    List<Predicate> predicates = new ArrayList<>();
                    predicates.add(criteriaBuilder.equal(root.get("deleted"), Boolean.valueOf(false)));
                    return criteriaBuilder.and(predicates.toArray(new Predicate[0]));
                }
            };

            return spec;
        }
    }


    /**
     * Builds a Sort from field-to-direction pairs in the map's iteration order, so a LinkedHashMap
     * keeps the caller's priority. A null or empty map is replaced by a local map sorting by id
     * ascending, which leaves the caller's map untouched, so the result is never null.
     */
    default Sort convertToSort(Map<String, String> orderBy) {

        if (null == orderBy || orderBy.isEmpty()) {
            orderBy = new LinkedHashMap<>();
            orderBy.put("id", "asc");
        }

        List<Sort.Order> orders = new ArrayList<>();

        for (String field : orderBy.keySet()) {
            String direction = orderBy.get(field);
            // Sort.Direction.fromString accepts asc or desc in any letter case and throws
            // IllegalArgumentException for other text.
            Sort.Order order = new Sort.Order(Sort.Direction.fromString(direction), field);
            orders.add(order);
        }


        Sort sort = Sort.by(orders);

        return sort;
    }


    /**
     * Returns every matching row, unpaged. With a null or empty filter map, only rows whose
     * deleted flag is false are returned.
     */
    default List<E> selectList(Map<String, Object> mapBean, Map<String, String> orderBy) {
        Specification<E> spec = convertToSpec(mapBean);
        Sort sort = convertToSort(orderBy);
        if (null != sort) {
            return findAll(spec, sort);
        } else {
            return findAll(spec);
        }
    }

    /**
     * pageIndex is zero-based, as in PageRequest. When loadAll is set or pageIndex is -1, the
     * request becomes page 0 with size Integer.MAX_VALUE, so one page holds every match. Other
     * negative indexes, or a size below 1, make PageRequest.of throw IllegalArgumentException.
     */
    default Page<E> selectPageList(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {

        Specification<E> spec = convertToSpec(mapBean);
        // A page index of -1 requests all records in a single page
        if (pageIndex == -1) {
            loadAll = true;
        }
        if (loadAll) {
            pageIndex = 0;
            pageSize = Integer.MAX_VALUE;
        }
        Sort sort = convertToSort(orderBy);
        // An unsorted request is built first and is then replaced by the sorted one.
        PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);

        if (null != sort) {
            pageRequest = PageRequest.of(pageIndex, pageSize, sort);
        }
        Page<E> page = findAll(spec, pageRequest);
        return page;
    }

    /**
     * Returns null for a missing row and also when the lookup throws, for example on a null id,
     * which findById rejects. The error message goes to standard output, so callers cannot tell a
     * missing row from a failure.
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
     * Fills only fields that are null (for id and companyId, also empty), so values set by the
     * caller win. A missing id comes from generateId, a missing companyId becomes 1, deleted
     * defaults to false, addAccount to the UserContext username, and addTime and editTime to now
     * through two separate clock reads. Use the returned entity, since save may return a different
     * instance.
     */
    default E insert(E entity) {
        if (null == entity.getId() || entity.getId().isEmpty()) {
            entity.setId(this.generateId());
        }

        if (null == entity.getCompanyId() || entity.getCompanyId().isEmpty()) {
            entity.setCompanyId("1");
        }

        if (null == entity.getDeleted()) {
            entity.setDeleted(false);
        }

        if (null == entity.getAddAccount()) {
            entity.setAddAccount(UserContext.getUsername());
        }

        if (null == entity.getAddTime()) {
            entity.setAddTime(Calendar.getInstance().getTime());
        }

        if (null == entity.getEditTime()) {
            entity.setEditTime(Calendar.getInstance().getTime());
        }
        E e = this.save(entity);
        return e;
    }


    /**
     * Applies the same defaults as insert to each entity, then stores all of them in one saveAll
     * call. A null or empty list returns Collections.emptyList(), which cannot be modified.
     */
    default List<E> batchInsert(List<E> list) {

        if (CollectionUtils.isEmpty(list)) {
            return Collections.emptyList();
        }
        for (E entity : list) {
            if (null == entity.getId() || entity.getId().isEmpty()) {
                entity.setId(this.generateId());
            }

            if (null == entity.getCompanyId() || entity.getCompanyId().isEmpty()) {
                entity.setCompanyId("1");
            }

            if (null == entity.getDeleted()) {
                entity.setDeleted(false);
            }

            if (null == entity.getAddAccount()) {
                entity.setAddAccount(UserContext.getUsername());
            }

            if (null == entity.getAddTime()) {
                entity.setAddTime(Calendar.getInstance().getTime());
            }

            if (null == entity.getEditTime()) {
                entity.setEditTime(Calendar.getInstance().getTime());
            }
        }

        List<E> result = this.saveAll(list);
        return result;
    }


    /**
     * Always stamps editTime with the current time, but sets editAccount only when it is null, so
     * an account already on the entity is kept.
     */
    default E update(E entity) {
        if (null == entity.getEditAccount()) {
            entity.setEditAccount(UserContext.getUsername());
        }
        entity.setEditTime(Calendar.getInstance().getTime());

        E e = this.save(entity);
        return e;
    }

    /**
     * Soft delete: the row stays and is only marked deleted, with deleteAccount and deleteTime
     * filled when absent, so convertToSpec's default filter hides it. flush pushes pending changes
     * to the database before returning, so a failure shows here rather than at commit.
     */
    default E remove(E entity) {
        if (null == entity.getDeleted() || !entity.getDeleted()) {
            entity.setDeleted(true);
        }
        if (null == entity.getDeleteAccount()) {
            entity.setDeleteAccount(UserContext.getUsername());
        }
        if (null == entity.getDeleteTime()) {
            entity.setDeleteTime(Calendar.getInstance().getTime());
        }
        E e = this.save(entity);
        flush();
        return e;
    }

    /**
     * Hard delete by primary key through deleteById, unlike remove, which only sets the deleted
     * flag.
     */
    default void delete(String id) {
        this.deleteById(id);
    }

}
