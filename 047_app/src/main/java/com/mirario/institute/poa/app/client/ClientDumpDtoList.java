/*
 * Wraps the client dumps so a whole backup is one object with an items field.
 */
package com.mirario.institute.poa.app.client;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ClientDumpDtoList {
	private List<ClientDumpDto> items;
}
