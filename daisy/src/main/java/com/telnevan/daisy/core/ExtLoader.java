package com.telnevan.daisy.core;

import com.telnevan.daisy.base.Logs;
import com.telnevan.daisy.base.Report;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Consumer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.openqa.selenium.WebDriver;

/**
 * Loads the extension jars of the working directory's "extensions" folder and offers each step
 * to their command handlers. Every jar gets a class loader of its own, so that each handler
 * reads its own ResourceFile.xml.
 */
public class ExtLoader {

	/**
	 * Types that the executor runs itself: no handler takes them.
	 */
	private static final List<String> FRAMEWORK_TYPES = Arrays.asList("include", "forloop", "foreachelement",
			"nextelement", "sysfunction", "requiresparam");

	private final Executor executor;
	private final List<ICommandHandler> handlers = new ArrayList<ICommandHandler>();
	private final List<LifeCycleHandler> lifeCycleHandlers = new ArrayList<LifeCycleHandler>();

	/**
	 * @param driver not used: the handlers get the executor's own driver
	 */
	public ExtLoader(Executor executor, WebDriver driver) {
		this.executor = executor;
	}

	/**
	 * Calls a hook of every extension's LifeCycleHandler.
	 */
	public void lifeCycle(Consumer<LifeCycleHandler> hook) {
		lifeCycleHandlers.forEach(hook);
	}

	/**
	 * Calls both forms of onTestCaseSuccess, or of onTestCaseError, after a test case.
	 */
	public void testCaseEnded(String testCaseName, String testCaseInfo, boolean passed) {
		for (LifeCycleHandler handler : lifeCycleHandlers) {
			if (passed) {
				handler.onTestCaseSuccess(testCaseName, testCaseInfo);
				handler.onTestCaseSuccess();
			} else {
				handler.onTestCaseError(testCaseName, testCaseInfo);
				handler.onTestCaseError();
			}
		}
	}

	/**
	 * Calls each handler's cleanup, then onTerminate of every extension.
	 */
	public void terminate() {
		handlers.forEach(ICommandHandler::cleanup);
		lifeCycle(LifeCycleHandler::onTerminate);
	}

	/**
	 * Loads com.telnevan.daisy.ext.*.CommandHandler from each jar, in name order, and initialises
	 * it with the executor and its driver.
	 * 
	 * @return how many handlers were loaded
	 */
	public int loadExtensions() throws ClassNotFoundException, NoSuchMethodException, InstantiationException,
			IllegalAccessException {
		File[] jars = new File(System.getProperty("user.dir"), "extensions")
				.listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars == null) {
			Logs.getLog().startLog().warn("No extensions folder in " + System.getProperty("user.dir"));
			return 0;
		}
		Arrays.sort(jars);
		for (File jar : jars) {
			for (String className : handlerClasses(jar)) {
				try {
					ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() },
							ExtLoader.class.getClassLoader());
					ICommandHandler handler = (ICommandHandler) loader.loadClass(className).getDeclaredConstructor()
							.newInstance();
					lifeCycleHandlers.add(handler.init(executor, executor.getDriver()));
					handlers.add(handler);
					Logs.getLog().startLog().info("Loaded extension " + handler.getName() + " " + handler.getVersion()
							+ " from " + jar.getName());
				} catch (IOException | InvocationTargetException e) {
					Logs.getLog().startLog().error("Cannot load " + className + " from " + jar + ": " + e);
				}
			}
		}
		return handlers.size();
	}

	private List<String> handlerClasses(File jar) {
		List<String> names = new ArrayList<String>();
		try (JarFile jarFile = new JarFile(jar)) {
			Enumeration<JarEntry> entries = jarFile.entries();
			while (entries.hasMoreElements()) {
				String name = entries.nextElement().getName();
				if (name.matches("com/telnevan/daisy/ext/[^/]+/CommandHandler\\.class"))
					names.add(name.replace('/', '.').replace(".class", ""));
			}
		} catch (IOException e) {
			Logs.getLog().startLog().error("Cannot read extension " + jar + ": " + e.getMessage());
		}
		return names;
	}

	/**
	 * Offers the step to each handler in turn until one takes it. A type that no handler takes
	 * fails the step, unless the executor runs it itself.
	 * 
	 * @return true when a handler took the step
	 */
	public boolean findCommandInChain(ActionData actionData) throws CustomException {
		for (ICommandHandler handler : handlers) {
			if (handler.handle(actionData))
				return true;
		}
		if (!FRAMEWORK_TYPES.contains(actionData.getActionType().toLowerCase())) {
			Logs.getLog().startLog().error("No extension handles the type " + actionData.getActionType());
			Report.getReport().logFail("No extension handles the type " + actionData.getActionType());
			Executor.bTcExecutionStatus = false;
		}
		return false;
	}
}
