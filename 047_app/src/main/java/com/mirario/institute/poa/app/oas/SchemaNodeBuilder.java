/*
 * Contract for turning an OpenAPI root schema, or an operation's responses, into SchemaNode trees.
 */
package com.mirario.institute.poa.app.oas;

import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.media.Schema;

import java.util.Map;

public interface SchemaNodeBuilder {
    /**
     * 构建默认业务对象模型
     */
    SchemaNode build(Schema rootSchema);

    /**
     * 构建响应体业务对象模型
     */
    Map<String, SchemaNode> buildResponseSchema(Operation operation);
}
