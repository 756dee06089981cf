package com.mirario.institute.poa.app.client;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A backup as listed: its timestamp and remark.
 */
@Getter
@AllArgsConstructor
public class ClientBackupPartialDto {
	private final String timestamp;
	private final String remark;
}
