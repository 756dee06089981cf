package com.mirario.institute.admin.center.zuul;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.Map;

/**
 * Puts into admin-center-sa what has no API there: permissions, permission-resource links and
 * routes, straight into its database (admin_center).
 */
class AdminCenterData {

	private static void insert(String sql, Object... values) {
		try (Connection connection = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/admin_center", "root", "");
				PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				statement.setObject(i + 1, values[i]);
			}
			statement.executeUpdate();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** An enabled permission of the application; type 1 application, 2 menu, 3 operation. */
	static void permission(String id, String applicationId, String parentId, String type, int order) {
		insert("insert into tb_mgt_permission (id, deleted, application_id, parent_id, code, name, status, type, sort_order, url) "
				+ "values (?, 0, ?, ?, ?, ?, '1', ?, ?, ?)", id, applicationId, parentId, id, "P " + id, type, order, "/" + id);
	}

	static void permissionResource(String permissionId, String resourceId) {
		insert("insert into tb_mgt_permission_resource (id, deleted, permission_id, resource_id) values (?, 0, ?, ?)",
				ZuulTestSupport.unique("pr"), permissionId, resourceId);
	}

	/** An enabled route: pathPrefix/** to url, with HTTP Basic credentials u:p. */
	static void route(String pathPrefix, String url) {
		insert("insert into tb_mgt_route (id, deleted, code, name, status, path_prefix, url, strip_prefix, auth_type, auth_username, auth_password) "
				+ "values (?, 0, ?, 'echo', '1', ?, ?, 1, 'basic', 'u', 'p')", ZuulTestSupport.unique("route"), pathPrefix, pathPrefix, url);
	}

	/** A role of admin-center-sa holding the permissions; returns its id. */
	@SuppressWarnings("unchecked")
	static String role(String code, List<String> permissionIds) {
		String id = (String) ZuulTestSupport.sa("/v1/admin/roles", Map.of("code", code, "name", code, "status", "1")).get("id");
		ZuulTestSupport.sa("/v1/admin/rolePermissions/" + id + "/permissions", Map.of("rolePermissions",
				permissionIds.stream().map(p -> Map.of("permissionId", p)).collect(java.util.stream.Collectors.toList())));
		return id;
	}
}
