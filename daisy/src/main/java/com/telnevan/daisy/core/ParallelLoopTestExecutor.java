/*
 * Starts one ParallelLoopThreadExec task per row of a script's data file, or a single task when no
 * data file is given, on a fixed pool sized by thread_pool_size. The pool is shut down right after
 * submitting, so queued tasks still finish but no more are accepted, and the returned futures let
 * the caller wait for each task and see its failure.
 */
package com.telnevan.daisy.core;

import com.telnevan.daisy.base.Configurations;
import com.telnevan.daisy.base.Excel;
import com.telnevan.daisy.base.Logs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.testng.Assert;

public class ParallelLoopTestExecutor {
	private String scriptFilename;
	private String executeScript;
	private String dataFile;
	private int scriptIndex;

	public ParallelLoopTestExecutor(String filename, String execute, String dataFile, int scriptIndex) {
		this.scriptFilename = filename;
		this.executeScript = execute;
		this.dataFile = dataFile;
		this.scriptIndex = scriptIndex;
	}

	/**
	 * Field initializers run before the constructor body, so each instance reads the pool size and
	 * gets its own pool as soon as it is created.
	 */
	int poolSize = Configurations.getInstance().getAttributeInt("thread_pool_size");
	ExecutorService executorService = Executors.newFixedThreadPool(poolSize);
	List<Future<?>> futures = new ArrayList<Future<?>>();

	public List<Future<?>> initiateExecution() {
		if (executeScript != null && executeScript.equalsIgnoreCase("Yes")) {

			if (dataFile != null && !dataFile.isEmpty()) {
				String sheet_name = new Excel(dataFile).getSheetNames().get(0);
				String[][] data_excel_data = new Excel(dataFile).getExcelData(sheet_name);

				// An empty data file fails at once through Assert.fail, which throws, so no tasks
				// are submitted.
				if (data_excel_data.length == 0) {
					Logs.getLog().startLog().error("Excel File sheet " + scriptFilename + " is empty. Add executable steps.");
					Assert.fail("Excel File sheet " + scriptFilename + " is empty. Add executable steps.");
				}
				Logs.getLog().startLog().info("[ParallelLoopTestExecutor] : Data File Length: "+data_excel_data.length+" datafile name is "+dataFile);
				// Each task gets the zero-based index of its row, so a three-row file yields tasks
				// for rows 0, 1 and 2.
				for (int i = 0; i < data_excel_data.length; i++) {
					ParallelLoopThreadExec loopThreadTask = new ParallelLoopThreadExec(scriptFilename,
							dataFile, i, scriptIndex);
					Future<?> future = executorService.submit(loopThreadTask);
					futures.add(future);
				}
			} else {
				Logs.getLog().startLog().info("[ParallelLoopTestExecutor] : Script name: "+scriptFilename);
				System.setProperty("scriptfilenameForFinalReprot",scriptFilename);
				// Without a data file the single task gets null data and row 0.
				ParallelLoopThreadExec loopThreadTask = new ParallelLoopThreadExec(scriptFilename, null, 0, scriptIndex);
				Future<?> future = executorService.submit(loopThreadTask);
				futures.add(future);
			}
		}
		executorService.shutdown();
		return futures;
	}
}
