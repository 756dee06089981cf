package com.mirario.institute.base.transmit.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The user a request runs for, as the gateway hands it on in the X-FORWARD-USER header.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class User implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final User ANONYMOUS = new User("anonymous", new ArrayList<>(), new HashMap<>());

	private String username;
	private List<String> roles = new ArrayList<>();
	private Map<String, Object> attributes = new HashMap<>();
}
