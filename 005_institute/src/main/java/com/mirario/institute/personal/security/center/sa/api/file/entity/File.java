package com.mirario.institute.personal.security.center.sa.api.file.entity;

import com.mirario.institute.common.entity.ABaseEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * A file kept in the database: its name, type, path and bytes.
 */
@Entity
@Table(name = "TB_FILE")
@Getter
@Setter
public class File extends ABaseEntity {

	private static final long serialVersionUID = -6003285431276581547L;

	@Column(name = "FILENAME")
	private String filename;// 文件名

	@Column(name = "FILETYPE")
	private String filetype;// 文件类型

	@Column(name = "FILEPATH")
	private String filepath;// 文件路径

	@Lob
	@Column(name = "FILECONTENT")
	private byte[] filecontent;// 文件的字节内容
}
