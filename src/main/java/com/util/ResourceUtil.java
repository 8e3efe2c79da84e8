/*
 * Returns the string resource for an id, or the given default when the context or its resources
 * are null, the lookup throws, or the result is empty.
 */
package com.util;

import android.content.Context;

/**
 * resource 값 얻기 
 *
 */
public class ResourceUtil {
	public static String getResourceName( Context _context, String _defaultValue ,int _id ) {
		String rtn = "";
		try {
			String str = "";
			if ( _context != null && _context.getResources() != null) {
				str = _context.getResources().getString( _id );
				rtn += str;
			}
		} catch ( Exception  ex ) {
			rtn = _defaultValue ;
		}
		if ( rtn == null || rtn.equals("") ) {
			rtn = _defaultValue ;
		}

		return rtn;
	}

}
