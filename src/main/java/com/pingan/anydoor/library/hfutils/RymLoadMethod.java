/*
 * Calls a public method by name through reflection, on a new instance made with the class's public
 * no-argument constructor. The String-based Load builds parameter classes and values from type
 * names with getMethodTypesClass and getMethodParamObject, whose arrays must be in matching order.
 * The Class-based overload takes them ready-made. Both return null when any step throws, so null
 * alone does not separate a failure from a void or null-returning method.
 */
package com.pingan.anydoor.library.hfutils;

import com.pingan.anydoor.library.hflog.Logger;

public class RymLoadMethod {

	/**
	 * @param classPath
	 *            class的标准路径
	 * @param methodName
	 *            调用的方法名
	 * @param type
	 *            调用方法的参数类型名集合( int,double....)
	 * @param param
	 *            调用方法所具有的参数
	 * @return 方法的返回值，失败时为null
	 */
	public static Object Load(String classPath, String methodName, String[] type, String param[]) {
		Object obj = null;

		try {
			Class<?> cls = Class.forName(classPath); // 加载指定的类
			Object instanceObject = cls.getConstructor().newInstance();
			java.lang.reflect.Method method = cls.getMethod(methodName, getMethodTypesClass(type));
			// Example: type {"int","String"} with param {"5","x"} looks up method(int, String) and
			// passes Integer 5 and "x"; invoke unboxes the Integer to int.
			obj = method.invoke(instanceObject, getMethodParamObject(type, param));
		} catch (Exception e) {
			Logger.e(e);
			return null;
		}
		return obj;
	}

	/**
	 * 根据方法，自动加载方法所在的类
	 *
	 * @param classPath
	 *            类所在的路径
	 * @param methodName
	 *            方法名
	 * @param clsType
	 *            类方法参数的 <Class> []类型
	 * @param obj
	 *            传入参数的值
	 * @return 加载后的返回值
	 */
	public static Object Load(String classPath, String methodName, Class[] clsType, Object obj[]) {
		Object returnObj = null;
		try {
			Class<?> cls = Class.forName(classPath); // 加载指定的类
			Object instanceObject = cls.getConstructor().newInstance();
			java.lang.reflect.Method method = cls.getMethod(methodName, clsType);
			returnObj = method.invoke(instanceObject, obj);
		} catch (Exception e) {
			Logger.e(e);
			return null;
		}
		return returnObj;
	}

	/**
	 * 返回方法的参数类型数组<class>
	 *
	 * @param type
	 *            方法参数类型集合
	 * @return 方法参数类型数组
	 */
	public static Class[] getMethodTypesClass(String[] type) {
		Class[] typeClass = new Class[type.length];
		for (int i = 0; i < typeClass.length; i++) {
			// A blank type name leaves its slot null.
			if (type[i] == null || type[i].trim().equals(""))
				continue;
			// Wrapper names also map to primitive classes, so "Integer" finds a method taking int,
			// not Integer; any other name means String.
			if (type[i].equals("int") || type[i].equals("Integer")) {
				typeClass[i] = int.class;
			} else if (type[i].equals("float") || type[i].equals("Float")) {
				typeClass[i] = float.class;
			} else if (type[i].equals("double") || type[i].equals("Double")) {
				typeClass[i] = double.class;
			} else if (type[i].equals("boolean") || type[i].equals("Boolean")) {
				typeClass[i] = boolean.class;
			} else
				typeClass[i] = String.class;
		}
		return typeClass;
	}

	/**
	 * 返回方法的参数数据集合
	 *
	 * @param type
	 *            方法参数类型集合
	 * @param paramVal
	 *            方法参数 集合
	 * @return 根据方法类型返回数组的值 (带有类型)
	 */
	public static Object[] getMethodParamObject(String[] type, String[] paramVal) {
		// The array is sized by paramVal while type is indexed in step, so type needs at least as
		// many entries. A malformed number throws NumberFormatException, and any boolean text
		// other than "true" (ignoring case) gives false.
		Object[] val = new Object[paramVal.length];
		for (int i = 0; i < val.length; i++) {
			// A blank value stays null in its slot.
			if (paramVal[i] == null || paramVal[i].trim().equals(""))
				continue;
			if (type[i].equals("int") || type[i].equals("Integer")) {
				val[i] = new Integer(paramVal[i]);
			} else if (type[i].equals("float") || type[i].equals("Float")) {
				val[i] = new Float(paramVal[i]);
			} else if (type[i].equals("double") || type[i].equals("Double")) {
				val[i] = new Double(paramVal[i]);
			} else if (type[i].equals("boolean") || type[i].equals("Boolean")) {
				val[i] = new Boolean(paramVal[i]);
			} else
				val[i] = paramVal[i];
		}
		return val;
	}
}
