/*
 * Acts as a dynamic-proxy handler that records each call on a SeleniumUtils target as a map of the
 * method name and its typed arguments, then forwards the call. With no Map argument, a fresh map
 * is built and handed to getcallerMethod2. With a Map argument, that caller's map is cleared and
 * refilled instead, and getcallerMethod2 is skipped.
 */
package com.telnevan.daisy.core.seleniumcommands;

import com.telnevan.daisy.core.browser.SeleniumUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MapCreation implements InvocationHandler {

	private Object target;
	private SeleniumUtils seleniumUtils;

	public MapCreation(Object target) {
		this.target = target;
		this.seleniumUtils = (SeleniumUtils) target;
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Map<String, Object> argumentValues = null;
		ArrayList<Pair<String, Object>> arguments = new ArrayList<>();
		if (args != null) {
			for (int i = 0; i < args.length; i++) {
				// Parameter.toString gives text like "java.util.Map<java.lang.String,
				// java.lang.Object> arg1". Stripping the generics gives "java.util.Map arg1", and
				// the key becomes "Map". In the same way, "java.lang.String... arg2" becomes
				// "String...".
				String key = method.getParameters()[i].toString();
				if (key.contains(".")) {
					if (key.contains("<"))
						key = key.substring(0, key.indexOf("<")) + key.substring(key.lastIndexOf(">") + 1);
					if (key.contains("...")) {
						key = key.substring(key.lastIndexOf(".", key.lastIndexOf("...") - 1) + 1,
								key.lastIndexOf(" "));
					} else
						key = key.substring(key.lastIndexOf(".") + 1, key.lastIndexOf(" "));

				} else {
					key = key.substring(0, key.lastIndexOf(" "));
				}
				if (key.contains("Map"))
					argumentValues = (Map<String, Object>) args[i];
				else
					arguments.add(new Pair<String, Object>(key, args[i]));
			}
		}
		var handleCallerByMapCreation = argumentValues != null;
		if (handleCallerByMapCreation)
			argumentValues.clear();
		else
			argumentValues = new HashMap<String, Object>();
		argumentValues.put("name", method.getName());
		argumentValues.put("arguments", arguments);
		try {
			if (!handleCallerByMapCreation)
				seleniumUtils.getcallerMethod2(argumentValues);
			return method.invoke(target, args);
		} catch (InvocationTargetException x) {
			// Rethrows the target's own exception so callers do not see the reflective wrapper.
			throw x.getCause();
		}
	}
}
