/*
 * Builds an .xlsx workbook in streaming mode and sends it as a download. The constructor sets up
 * the columns from ExcelFields, one cell style per column, and the title and header rows.
 * setDataList then appends data rows using the shared row counter, write streams the workbook into
 * the HTTP response, and dispose removes the temporary files. Call them in that order, with
 * dispose last.
 */
package com.mirario.institute.authx.service.bff.utils.excel;

import com.mirario.institute.authx.service.bff.utils.DateUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;

/**
 * Writes an .xlsx sheet: a title row, a row of column titles taken from the @ExcelField
 * fields of a class, then one row per item of the data lists added. An item's values are read by
 * the names of those fields.
 */
public class ExportExcel {

	/**
	 * Keeps 500 rows in memory and flushes older rows to temporary files; rows already flushed can
	 * no longer be changed.
	 */
	private final SXSSFWorkbook workbook = new SXSSFWorkbook(500);

	private final Sheet sheet;

	private final List<ExcelFields.Column> fields;

	private final CellStyle[] styles;

	/**
	 * Index of the next row to create: after the constructor it is 2 with a title and 1 without,
	 * and each data row adds one.
	 */
	private int rowNum;

	public ExportExcel(String title, Class<?> cls) {
		fields = ExcelFields.of(cls);
		sheet = workbook.createSheet("Export");
		styles = new CellStyle[fields.size()];
		for (int i = 0; i < fields.size(); i++) {
			styles[i] = workbook.createCellStyle();
			styles[i].setAlignment(alignment(fields.get(i).field.align()));
		}
		if (title != null && !title.isEmpty()) {
			sheet.createRow(rowNum++).createCell(0).setCellValue(title);
			if (fields.size() > 1) {
				// Merges the title across every column of row 0.
				sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, fields.size() - 1));
			}
		}
		Row header = sheet.createRow(rowNum++);
		for (int i = 0; i < fields.size(); i++) {
			header.createCell(i).setCellValue(fields.get(i).field.title());
		}
	}

	/**
	 * Maps the annotation's align code: 1 is left, 2 center, 3 right, and any other value general.
	 */
	private static HorizontalAlignment alignment(int align) {
		switch (align) {
		case 1:
			return HorizontalAlignment.LEFT;
		case 2:
			return HorizontalAlignment.CENTER;
		case 3:
			return HorizontalAlignment.RIGHT;
		default:
			return HorizontalAlignment.GENERAL;
		}
	}

	/**
	 * Adds a row for each item.
	 */
	public <E> ExportExcel setDataList(List<E> list) {
		// The list must not be null; each item becomes exactly one row below those already
		// written.
		for (E item : list) {
			Row row = sheet.createRow(rowNum++);
			// A null item still gets a row, made of styled empty cells.
			BeanWrapper wrapper = item == null ? null : PropertyAccessorFactory.forBeanPropertyAccess(item);
			for (int i = 0; i < fields.size(); i++) {
				String name = fields.get(i).property;
				// A column whose property the item cannot read stays empty instead of failing, so
				// items of a type other than the header class still write.
				Object value = wrapper != null && wrapper.isReadableProperty(name) ? wrapper.getPropertyValue(name) : null;
				row.createCell(i).setCellStyle(styles[i]);
				// Dates become text in the form yyyy-MM-dd HH:mm:ss; every other value is written
				// as its toString text, so numbers end up as text cells.
				if (value instanceof Date) {
					row.getCell(i).setCellValue(DateUtils.getSysDateTimeString((Date) value));
				} else if (value != null) {
					row.getCell(i).setCellValue(value.toString());
				}
			}
		}
		return this;
	}

	/**
	 * Sends the workbook as the attachment fileName.
	 */
	public ExportExcel write(HttpServletRequest request, HttpServletResponse response, String fileName)
			throws IOException {
		// Clears headers and buffered output set earlier, so only the spreadsheet is sent; it must
		// run before the response is committed.
		response.reset();
		response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		response.setHeader("Content-Disposition",
				"attachment; filename=" + URLEncoder.encode(fileName, "UTF-8").replace("+", "%20"));
		try (OutputStream out = response.getOutputStream()) {
			workbook.write(out);
		}
		return this;
	}

	/**
	 * Deletes the temporary files of the workbook.
	 */
	public ExportExcel dispose() {
		// Call this after write; the workbook's temporary row files stay on disk until then.
		workbook.dispose();
		return this;
	}
}
