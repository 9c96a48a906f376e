/*
 * Expands a method body into Selenium calls that are written out through WriteToFile. Each line of
 * the body is checked against the method list loaded into Resource. A line that calls a listed
 * method is replaced by that method's body, which is then expanded again recursively. A line that
 * uses one of the given variable names followed by a dot is passed to WriteToFile. A method name
 * that appears more than once counts as overloaded and is expanded only when that entry's argument
 * types contain the requested type.
 */
package com.telnevan.daisy.core.seleniumcommands;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CodeGeneration {
	WriteToFile fileWrite= new WriteToFile();
	public void FetchDirectMethodBody(String methodName, String type, List<String> variableTypeList,Map<String, Object> args) 
	{
		
		List<Resource> resourceList=Resource.getResourceList();
		List<String> Overloaded=OverloadedMethodList();
		// Splitting on LF or CRLF lets each statement line of the body be handled on its own.
		String[] eachline = methodName.split("\\r?\\n");
		for(String line:eachline) {
			if(!line.contains(".")) 
			{
				for(Resource res:resourceList) {
					if(line.contains(res.getMethodName())){
						String Method = res.getMethodName();
						// A name that occurs once is expanded on any match. Each break stops after
						// the first expanded match, so a line is expanded at most once in this
						// loop.
						if (!Overloaded.contains(Method)) {
							methodName =res.getMethodBody();
							FetchDirectMethodBody(methodName, type,variableTypeList, args);
							break;
						}
						else if (res.getTypeMethodArgument().contains(type)) {
							methodName =res.getMethodBody();
							FetchDirectMethodBody(methodName,type, variableTypeList,args);
							break;
						} 
					}
				}
			}
			else if(line.contains(".")) 
			{
				for(String variable:variableTypeList) {
					String string=variable+".";
						if(line.contains(string)) {
						fileWrite.WriteSelenimCall(line, args);
						break;
					}

					for(Resource res:resourceList) {
						String methodCall=variable+"."+res.getMethodName();
						if(line.contains(methodCall)) {
						// Only the text before the last variable.method call is searched for an
						// enclosing resource method to expand.
						int lastindexOf = line.lastIndexOf(methodCall);
						if (lastindexOf != -1) {
							String lineMethodName = line.substring(0, lastindexOf);
							for(Resource res1:resourceList) 
							{
								if(lineMethodName.contains(res1.getMethodName())) 
								{
									String Method = res1.getMethodName();
									if (Overloaded.contains(Method)) 
									{
										if (res1.getTypeMethodArgument().contains(type)) 
										{
											methodName =res1.getMethodBody();
											FetchDirectMethodBody(methodName, type,variableTypeList, args);
											break;
										}
									} else {
										methodName =res1.getMethodBody();
										FetchDirectMethodBody(methodName, type,variableTypeList,args);
										break;
									}
								}
							}
						}
					}
					}
				}
				
			}
		}
	}

	public List<String> OverloadedMethodList() {
		List<Resource> resourceLists=Resource.getResourceList();
		Set<String> duplicateSet = new HashSet<>();
		List<String> duplicateMethodList = new ArrayList<String>();

		resourceLists.forEach(r -> {
			// HashSet.add returns false for a repeat, so a name listed three times is added to the
			// result twice.
			if (!duplicateSet.add(r.getMethodName())) {
				duplicateMethodList.add(r.getMethodName());
			}
		});

		return duplicateMethodList;
	}
}
