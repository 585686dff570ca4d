/*
 * Copies bean properties with the target first, calling Spring's copyProperties, which takes the
 * source first. The three-argument form also skips source properties whose value is null.
 */
package com.dalvelia.common.bean;

import com.dalvelia.common.bean.rule.CopyRuleEnum;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * 属性复制：目标在前，源在后
 */
public class BeanUtils {

	public static void copyProperties(Object dest, Object src) {
		org.springframework.beans.BeanUtils.copyProperties(src, dest);
	}

	public static void copyProperties(Object dest, Object src, CopyRuleEnum rule) {
		BeanWrapper source = new BeanWrapperImpl(src);
		List<String> nullProperties = new ArrayList<String>();
		for (PropertyDescriptor pd : source.getPropertyDescriptors()) {
			// Only readable properties are read, because getPropertyValue throws on a property
			// that has no getter.
			if (source.isReadableProperty(pd.getName()) && source.getPropertyValue(pd.getName()) == null) {
				nullProperties.add(pd.getName());
			}
		}
		// The null names are passed as ignored properties, so a source whose name is null leaves
		// the target's existing name in place.
		org.springframework.beans.BeanUtils.copyProperties(src, dest, nullProperties.toArray(new String[0]));
	}
}
