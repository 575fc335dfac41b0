/*
 * Calls each named function through FunctionFactory on the same object in the given order,
 * discards their results and returns an empty string.
 */
package com.landatro.android.extras;

import org.milavia.FunctionFactory;

public class FunctionUnionAccess extends FunctionAndroid{
	String[] names=null;
	public FunctionUnionAccess(String... names){
		this.names=names;
	}
	@Override
	public Object apply(Object object) {
		if (names!=null&&names.length>0){
			for(String name : names){
				FunctionFactory.getInstance().call(name, object);
			}
		}		
		return "";
	}
}
