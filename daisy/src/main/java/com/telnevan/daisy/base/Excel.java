package com.telnevan.daisy.base;

import com.telnevan.daisy.core.Executor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Reads a workbook (.xlsx). The first row of a sheet is its header. A name that is not found as
 * given is looked up under the script directory, then under the data directory.
 */
public class Excel {

	private final String name;
	private final Workbook workbook;

	public Excel(String name) {
		this.name = name;
		File file = new File(name);
		if (!file.isFile())
			file = new File(Configurations.SCRIPT_DIR, name);
		if (!file.isFile())
			file = new File(Configurations.DATA_DIR, name);
		try (InputStream in = new FileInputStream(file)) {
			workbook = WorkbookFactory.create(in);
		} catch (IOException e) {
			Logs.getLog().startLog().error("Cannot read workbook " + name + ": " + e.getMessage());
			throw new IllegalArgumentException("Cannot read workbook " + name + ": " + e.getMessage(), e);
		}
	}

	public List<String> getSheetNames() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < workbook.getNumberOfSheets(); i++)
			names.add(workbook.getSheetName(i));
		return names;
	}

	/**
	 * The header cells of the sheet, as displayed.
	 */
	public String[] getExcelColmName(String sheetName) {
		Row header = workbook.getSheet(sheetName).getRow(0);
		if (header == null)
			return new String[0];
		return cells(header, header.getLastCellNum());
	}

	/**
	 * The rows below the header, each as wide as the header, blank cells as "". Trailing blank
	 * rows are left out. Also records in Executor.conditionDataColumn whether the sheet has the
	 * condition column before LocatorType.
	 */
	public String[][] getExcelData(String sheetName) {
		Sheet sheet = workbook.getSheet(sheetName);
		String[] header = getExcelColmName(sheetName);
		boolean condition = header.length > 6 && header[6].replace(" ", "").equalsIgnoreCase("LocatorType");
		Executor.conditionDataColumn.put(name + sheetName, condition);
		List<String[]> rows = new ArrayList<String[]>();
		for (int r = 1; r <= sheet.getLastRowNum(); r++)
			rows.add(cells(sheet.getRow(r), header.length));
		while (!rows.isEmpty() && String.join("", rows.get(rows.size() - 1)).trim().isEmpty())
			rows.remove(rows.size() - 1);
		return rows.toArray(new String[0][]);
	}

	/**
	 * The rows whose worksheet row numbers (the header is row 1) are in failedIndex, or a single
	 * one-cell row when there are none.
	 */
	public String[][] getFailedData(ArrayList<Integer> failedIndex, String sheetName) {
		String[][] data = getExcelData(sheetName);
		List<String[]> failed = new ArrayList<String[]>();
		for (int i = 0; i < data.length; i++)
			if (failedIndex.contains(i + 2))
				failed.add(data[i]);
		if (failed.isEmpty())
			return new String[][] { { "" } };
		return failed.toArray(new String[0][]);
	}

	private String[] cells(Row row, int width) {
		DataFormatter formatter = new DataFormatter();
		String[] values = new String[Math.max(width, 0)];
		for (int c = 0; c < values.length; c++) {
			values[c] = row == null ? "" : formatter.formatCellValue(row.getCell(c));
		}
		return values;
	}
}
