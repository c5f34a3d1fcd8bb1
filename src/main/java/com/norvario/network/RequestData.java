package com.norvario.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.internal.bind.JsonTreeWriter;

public class RequestData {

	/**
	 * 转为 json 字符串
	 *
	 * @param src the object to be converted into json string
	 * @return the json string
	 */
	public static String toJson(Object src) {
		Gson gson = new Gson();
		return gson.toJson(src);
	}

	// 页面使用的等价写法：请求字段 data 的 json 文本

	public static String build(Object src) {
		return toJson(src);
	}

	public static String create(Object src) {
		return toJson(src);
	}

	public static String encode(Object src) {
		return toJson(src);
	}

	public static JsonElement toJsonElement(Object src) {
		Gson gson = new Gson();
		// A null source gives JsonNull, since src.getClass() below would throw.
		if (src == null) {
			return JsonNull.INSTANCE;
		}
		JsonTreeWriter writer = new JsonTreeWriter();
		// The runtime class is used, so fields of subclasses are serialized too.
		gson.toJson(src, src.getClass(), writer);
		return writer.get();
	}
}
