/*
 * Holds the fully qualified permission name strings as constants in a nested permission class, for
 * code that needs them.
 */
package com.evsabex.ismartandroid2;

public final class Manifest { 

 
	
	
public static final class permission {
		public static final String C2D_MESSAGE="com.millink.ismartandroid2.permission.C2D_MESSAGE";
		public static final String MESSAGE="com.ixdelor.xgdemo.push.permission.MESSAGE";
		public static final String MIPUSH_RECEIVE="com.millink.ismartandroid2.permission.MIPUSH_RECEIVE";
    	}
}
