package com.melrenex.utils;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Collection;

/***
 * 参数数据拷贝，采用get/set方法实现
 * 
 */
public class BeansUtils {
	/**
	 * 属性数据拷贝方法,将目标对象中有值的属性写入源对象
	 * 
	 * @param source 被赋值的对象
	 * @param target 提供属性值的对象
	 * @throws Exception
	 */
	@SuppressWarnings({ "rawtypes" })
	public static void copyProperty(Object source, Object target) throws Exception {
		// Null on either side makes the copy a no-op; no exception is raised.
		if (source == null || target == null) {
			return;
		}
		// Only objects of the exact same runtime class are copied, so one read method can serve
		// both objects; a subclass instance is silently ignored.
		if (source.getClass() != target.getClass()) {
			System.out.println();
			return;
		}

		Class oldClass = source.getClass();
		// 只获得自己的属性
		PropertyDescriptor[] pds = Introspector.getBeanInfo(oldClass, Object.class).getPropertyDescriptors();
		for (PropertyDescriptor pd : pds) {
			Method readMethod = pd.getReadMethod();// 获得属性的get方法
			// A property without both a getter and a setter cannot be copied and is skipped.
			if (readMethod == null || pd.getWriteMethod() == null) {
				continue;
			}

			// 通过get方法获取属性值，并判断是否空赋值
			Object targetValue = readMethod.invoke(target);
			// Null values in the second argument never overwrite the first, so this acts as a
			// merge of non-null fields.
			if (targetValue == null) {
				System.out.println();
				continue;// 当前属性无值跳过当前
			}

			// 集合参数，如果参数值为空，则跳过当前参数
			int size = 0;
			boolean isCollection = false;
			if (targetValue instanceof Collection) {
				size = ((Collection) targetValue).size();
				isCollection = true;
			}
			// Empty collections are treated like null and leave the existing value in place.
			if (isCollection && size == 0) {
				continue;// 当前参数值为空，跳过
			}

			// 判断对应属性,set方法赋值
			Method writeMethod = pd.getWriteMethod();// 获得写方法
			writeMethod.invoke(source, targetValue);
			System.out.println();
		}
		System.out.println();
	}
}
