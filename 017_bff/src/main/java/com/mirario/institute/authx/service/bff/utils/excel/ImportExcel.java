package com.mirario.institute.authx.service.bff.utils.excel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.web.multipart.MultipartFile;

/**
 * Reads an uploaded .xls or .xlsx sheet: the row headerNum holds the column titles, each row below
 * it one item, its cells in the order of the @ExcelField fields of the item's class.
 */
public class ImportExcel {

	private final Sheet sheet;

	private final int headerNum;

	public ImportExcel(MultipartFile multipartFile, int headerNum, int sheetIndex) throws IOException {
		try (InputStream in = multipartFile.getInputStream()) {
			Workbook workbook = WorkbookFactory.create(in);
			this.sheet = workbook.getSheetAt(sheetIndex);
		}
		this.headerNum = headerNum;
	}

	/**
	 * The items of the rows under the header; rows with no value are skipped, and so are
	 * columns that are only read (getters).
	 */
	public <E> List<E> getDataList(Class<E> cls) {
		List<ExcelFields.Column> fields = ExcelFields.of(cls);
		DataFormatter formatter = new DataFormatter();
		List<E> items = new ArrayList<>();
		for (int r = headerNum + 1; r <= sheet.getLastRowNum(); r++) {
			Row row = sheet.getRow(r);
			if (row == null) {
				continue;
			}
			E item = BeanUtils.instantiateClass(cls);
			BeanWrapper wrapper = PropertyAccessorFactory.forBeanPropertyAccess(item);
			boolean empty = true;
			for (int i = 0; i < fields.size(); i++) {
				String value = formatter.formatCellValue(row.getCell(i)).trim();
				if (!value.isEmpty() && wrapper.isWritableProperty(fields.get(i).property)) {
					empty = false;
					wrapper.setPropertyValue(fields.get(i).property, value);
				}
			}
			if (!empty) {
				items.add(item);
			}
		}
		return items;
	}
}
