/*
 * Turns values of one fixed type into UTF-8 JSON bytes for Redis and parses them back into that
 * type with fastjson.
 */
package com.mirario.institute.cas.core.redis.serializer;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.data.redis.serializer.SerializationException;

import com.alibaba.fastjson.JSON;

/**
 * Stores Redis values as fastjson text (UTF-8) and reads them back as the given type.
 */
public class FastJsonRedisSerializer<T> implements RedisSerializer<T> {

	private static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;

	/**
	 * Target type for deserialize; it is fixed when the serializer is created.
	 */
	private final Class<T> clazz;

	public FastJsonRedisSerializer(Class<T> clazz) {
		this.clazz = clazz;
	}

	@Override
	public byte[] serialize(T t) throws SerializationException {
		// A null value is written as an empty array rather than failing.
		if (t == null) {
			return new byte[0];
		}
		return JSON.toJSONString(t).getBytes(DEFAULT_CHARSET);
	}

	@Override
	public T deserialize(byte[] bytes) throws SerializationException {
		// An empty array reads back as null, so a stored null makes the round trip as null.
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		return JSON.parseObject(new String(bytes, DEFAULT_CHARSET), clazz);
	}

}
