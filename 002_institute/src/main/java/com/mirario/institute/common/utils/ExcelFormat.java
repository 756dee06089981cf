/*
 * Wraps one jxl workbook bound to a file. Rows go to the current sheet at a running row index,
 * addSheet switches to a new sheet and resets that index, and export writes and closes the
 * workbook, so export is the last call.
 */
package com.mirario.institute.common.utils;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import jxl.Workbook;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * 写 .xls 文件：每个工作表一行标题，其下逐行追加内容，export 时写盘
 */
public class ExcelFormat {

	private final WritableWorkbook workbook;

	private WritableSheet sheet;

	private int row;

	public ExcelFormat(File file) {
		try {
			this.workbook = Workbook.createWorkbook(file);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public ExcelFormat(File file, String sheetName) {
		this(file);
		addSheet(sheetName);
	}

	/**
	 * 新增工作表，之后的标题与内容写入该表；重名时加序号
	 */
	public void addSheet(String sheetName) {
		int index = workbook.getNumberOfSheets();
		String name = sheetName == null || sheetName.isEmpty() ? "Sheet" : sheetName;
		if (workbook.getSheet(name) != null) {
			// A taken name gets the new sheet's 1-based position appended, so a second "Sheet"
			// added as the second sheet becomes "Sheet2"; that name is not checked again.
			name = name + (index + 1);
		}
		sheet = workbook.createSheet(name, index);
		// Each sheet's first row, title or content, lands at row 0.
		row = 0;
	}

	public void addTitle(String[] titles, Colour colour) {
		WritableCellFormat format = new WritableCellFormat();
		try {
			format.setBackground(colour);
		} catch (WriteException e) {
			throw new IllegalStateException(e);
		}
		addRow(titles, format);
	}

	public void addContent(Object[] content) {
		addRow(content, null);
	}

	private void addRow(Object[] values, WritableCellFormat format) {
		// Writing before any addSheet creates a sheet named "Sheet".
		if (sheet == null) {
			addSheet(null);
		}
		try {
			for (int i = 0; i < values.length; i++) {
				// Every value is written as a text label, with null as empty text, so numbers and
				// dates are not stored as numeric cells.
				String text = values[i] == null ? "" : String.valueOf(values[i]);
				sheet.addCell(format == null ? new Label(i, row, text) : new Label(i, row, text, format));
			}
		} catch (WriteException e) {
			throw new IllegalStateException(e);
		}
		// The row advances even for an empty array, leaving a blank row.
		row++;
	}

	public void export() {
		if (workbook.getNumberOfSheets() == 0) {
			addSheet(null);
		}
		try {
			workbook.write();
			workbook.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (WriteException e) {
			throw new IllegalStateException(e);
		}
	}

}
