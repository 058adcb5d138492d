package com.ralrotix.staseraintv.utilities;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that reach bean members by name through reflection. Failures are logged or
 * printed and then swallowed, so callers get null, an empty String or no effect instead of an
 * exception.
 */
public class ReflectionUtility {
	
	public static final String REFLECTION_TAG = "ReflectionUtility";
	
	
	/**
	 * Returns the name of the Class from an Object instance
	 * @param bean bean
	 * @return the name of the Class
	 */
    public static String getClassName(Object bean){
        return bean.getClass().getSimpleName();
    }

	/**
	 * Returns the name of the fields of a bean
	 * @param bean bean
	 * @return the name of the fields
	 */
	public static String[] getStringFields(Object bean){
		// Lists only fields declared on the runtime class itself, of any visibility and including
		// static ones. Inherited fields are not listed.
		Field[] fields = bean.getClass().getDeclaredFields();
		String[] toReturn =  new String[fields.length];
		for(int i =0;i<fields.length;i++){
			toReturn[i] = fields[i].getName();
		}
		return toReturn;
	}
	
	
	/**
	 * Creates an instance of a class passed as a String className, utilizing
	 * reflection
	 * @param className
	 *            the String value with the fully qualified class name
	 * @return an empty java.lang.Object of type className
	 */
	public static Object createInstanceUsingEmptyCostructor(String className) {
		Class<?> cl;
		Object instance = null;
		try {
			cl = Class.forName(className);
			// Uses the public constructor that takes no arguments, wherever it is declared.
			// Any failure, including an unknown class name, leaves null as the result.
			Constructor<?> emptyConstructor = cl.getConstructor();
			instance = emptyConstructor.newInstance();
		} catch (Exception e) {
			Log.e(REFLECTION_TAG, "Error creating class: " + className + " : " + e.getMessage());

		}
		return instance;
	}
	
	/**
	 * Sets a value in a bean property
	 * @param propertyName property
	 * @param bean bean
	 * @param valueToSet value to set
	 */
	@SuppressWarnings("rawtypes")
	public static void setProperty(String propertyName, Object bean,Object valueToSet){	

		// The property name becomes the setter name, e.g. "title" gives "setTitle".
		String methodName = "set" + ReflectionUtility.capitalizeString(propertyName);
		Class actualClass = null;
		Method actualMethodToExecute =  null;
		if(valueToSet!=null){
			try {
				actualClass = bean.getClass();
				// The setter must declare the value's exact runtime class. getMethod does not
				// widen or unbox, so an Integer value does not match a setter taking int or
				// Number.
				actualMethodToExecute = actualClass.getMethod(methodName, new Class[] { valueToSet.getClass() });
				actualMethodToExecute.setAccessible(true);
			
				
			}catch (NoSuchMethodException e) {
				try {
					// fallback to the setter with the property name not capitalized
					String methodNameTemp = methodName;
					methodName = "set" + propertyName; 
					
					Log.e(REFLECTION_TAG, "method: " + methodNameTemp + " does not exist in bean:"
							+ bean.getClass().getName() + " trying with "+ methodName);
					
					actualMethodToExecute = bean.getClass().getMethod(methodName, new Class[] {valueToSet.getClass() } );
					actualMethodToExecute.setAccessible(true);
				}
				catch (NoSuchMethodException ne) {
					Log.e(REFLECTION_TAG, "method: " + methodName + " does not exist in bean:"
							+ bean.getClass().getName() + " skipping setProperty");
				}
			}
					
			if(actualMethodToExecute!=null){
				try {
					// Exceptions thrown by the setter are logged and not rethrown.
					actualMethodToExecute.invoke(bean, new Object[] { valueToSet});
				} catch (Exception e) {
					Log.e(REFLECTION_TAG, "Error in invoking method: " + methodName + " in bean:"
							 + bean.getClass().getName() + " Eccezione: " + e.getMessage() );
				}
			}
		}	else {
			
				Log.e(REFLECTION_TAG, "Parameter: " + propertyName + " is null: nothing to set in bean: " + bean.getClass().getName() +", skipping setting");
		
		}
	}
	
	
	
	/**
	 * Gets a value from a bean property.
	 * @param propertyName propertyName
	 * @param bean bean
	 * @return the value from a bean property.
	 */
	@SuppressWarnings("rawtypes")
	public static Object  getProperty(String propertyName, Object bean){	 

		 // Returned when no getter is found or the getter throws, so a caller also sees an empty
		 // String on failure.
		 String returnvalue = new String();
		 String methodName = "get" + ReflectionUtility.capitalizeString(propertyName);
	
		 Class actualClass = null;
		 Method actualMethodToExecute =  null;
		 
		 try {
			actualClass = bean.getClass();
		    // Lookup order for "title" is getTitle, then gettitle, then isTitle for a
		    // boolean-style getter.
		    actualMethodToExecute = actualClass.getMethod(methodName,(Class[])null);
		    actualMethodToExecute.setAccessible(true);
			
		}catch (NoSuchMethodException e) {
			
			try {
				//fallback to the getter with the property name not capitalized
				String methodNameTemp = methodName;
				methodName = "get" +propertyName; 
				Log.e(REFLECTION_TAG, "method: " + methodNameTemp + " does not exist in bean:"
						+ bean.getClass().getName()+ " trying with "+ methodName);
				actualMethodToExecute = bean.getClass().getMethod(methodName, (Class[])null);
				actualMethodToExecute.setAccessible(true);
				
			}catch (NoSuchMethodException fallBack) {
				try {
					//fallback go on when problem is with boolean property and is method
					String methodNameTemp = methodName;
					methodName = "is" + ReflectionUtility.capitalizeString(propertyName); 
					Log.e(REFLECTION_TAG, "method: " + methodNameTemp + " does not exist in bean:"
							+ bean.getClass().getName()+ " trying with BOOLEAN Property"+ methodName);
					actualMethodToExecute = bean.getClass().getMethod(methodName, (Class[])null);
					actualMethodToExecute.setAccessible(true);
				}
				catch (NoSuchMethodException fallBack2) {
					Log.e(REFLECTION_TAG, "method: " + methodName + " does not exist in bean:"
							+ bean.getClass().getName()+ " skipping getProperty");
				}
				
			}
		}
		
		if(actualMethodToExecute!=null){
			try {
				return actualMethodToExecute.invoke(bean, (Object[])null);
			} catch (Exception e) {		
				Log.e(REFLECTION_TAG, "Error in invoking method: " + methodName + " in bean:"
							 + bean.getClass().getName() + " Eccezione: " + e.getMessage() );
			}
		}
			
		
		return returnvalue;
	}
	
	/**
	 * Capitalize a String.
	 * @param str String
	 * @return  capitalized String
	 */
	public static String capitalizeString(String str)
	{
		// Upper-cases the first letter after the start, whitespace, '.' or an apostrophe, e.g.
		// "prima serata.tv" gives "Prima Serata.Tv". Other letters keep their case, an empty
		// string stays empty, and null throws.
		char[] chars = str.toCharArray();
		boolean found = false;
		for (int i = 0; i < chars.length; i++) {
			if (!found && Character.isLetter(chars[i])) {
				chars[i] = Character.toUpperCase(chars[i]);
				found = true;
			} else if (Character.isWhitespace(chars[i])
					|| chars[i] == '.'
					|| chars[i] == '\'') {
				found = false;
			}
		}

		return String.valueOf(chars);
	}

	/**
	 * Primitive fields are boxed by get and are never null, so any such field not named in
	 * fieldToNotClassifyAsNull makes the result false. The list holds field names.
	 */
	@SuppressWarnings("rawtypes")
	public static boolean isObjectNullOrWithAllFieldsNull(Object object,List fieldToNotClassifyAsNull) throws IllegalAccessException {
		if(object==null){
			return true;
		}
		
		if(fieldToNotClassifyAsNull==null){
			fieldToNotClassifyAsNull = new ArrayList<String>();
		}
		
		boolean isNull = true;
		// Only instance fields declared on the object's own class are inspected, not inherited or
		// static ones.
		Field[] fields = object.getClass().getDeclaredFields();
		for(int i =0;i<fields.length;i++){
			fields[i].setAccessible(true);
			if(!Modifier.isStatic(fields[i].getModifiers()) && fields[i].get(object)!=null && !fieldToNotClassifyAsNull.contains(fields[i].getName())){
				isNull = false;
				break;
			}
		}
		
		return isNull;
	}

	/**
	 * Call a static method without parameters of the class name passed in input.
	 * @param nameClassToCall
	 * @param nameMethod
	 */
	public static void callStaticMethodWithoutParameters(String nameClassToCall,String nameMethod){
		Class parameters[] = {};
		try {
			Class responseClass = Class.forName(nameClassToCall);
			// getDeclaredMethod finds only methods declared on that class, of any visibility, so
			// access is forced next. The method must be static because it is invoked with a null
			// receiver.
			Method mthd = responseClass.getDeclaredMethod(nameMethod, parameters);
			if(!mthd.isAccessible()){
				mthd.setAccessible(true);
			}
			mthd.invoke(null, null);
		} catch (ClassNotFoundException e) {
			// Failures are printed and not rethrown, so the caller cannot tell whether the method
			// ran.
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
}
