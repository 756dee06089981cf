/*
 * Turns each native SQL row into a new instance of the target class by matching column aliases to
 * bean properties, ignoring case and underscores. transformTuple builds and fills one bean per
 * row; transformList returns the list unchanged.
 */
package com.mirario.institute.authx.log.common.repository.resultTransformer;

import java.util.List;

import org.hibernate.transform.ResultTransformer;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;

/**
 * 把原生SQL的一行按列别名（不分大小写、忽略下划线）填入目标类的同名属性
 */
public class IgnoreCaseResultTransformer implements ResultTransformer {

    private static final long serialVersionUID = -3779317531110592988L;

    private final Class<?> resultClass;

    public IgnoreCaseResultTransformer(Class<?> resultClass) {
        this.resultClass = resultClass;
    }

    @Override
    public Object transformTuple(Object[] tuple, String[] aliases) {
        // instantiateClass needs a usable constructor on resultClass; every row gets its own
        // instance.
        BeanWrapper wrapper = PropertyAccessorFactory.forBeanPropertyAccess(org.springframework.beans.BeanUtils.instantiateClass(resultClass));
        for (int i = 0; i < aliases.length; i++) {
            String property = findProperty(wrapper, aliases[i]);
            // Aliases with no matching property and SQL nulls are skipped, so those properties
            // keep the values the constructor set.
            if (property != null && tuple[i] != null) {
                wrapper.setPropertyValue(property, tuple[i]);
            }
        }
        return wrapper.getWrappedInstance();
    }

    @SuppressWarnings("rawtypes")
    @Override
    public List transformList(List collection) {
        return collection;
    }

    private static String findProperty(BeanWrapper wrapper, String alias) {
        // Example: alias ACCESS_TIME becomes ACCESSTIME, which matches property accessTime
        // case-insensitively.
        String wanted = alias.replace("_", "");
        for (java.beans.PropertyDescriptor pd : wrapper.getPropertyDescriptors()) {
            // The first writable descriptor that matches wins.
            if (pd.getName().equalsIgnoreCase(wanted) && wrapper.isWritableProperty(pd.getName())) {
                return pd.getName();
            }
        }
        return null;
    }


}
