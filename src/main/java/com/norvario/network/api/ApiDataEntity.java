/*
 * Holds a response envelope: an integer code, a message string and an untyped Gson JSON payload.
 */
package com.norvario.network.api;

import com.google.gson.JsonElement;
import com.norvario.common.annotation.NotProguard;

@NotProguard
public class ApiDataEntity {

    public int code;
    public String msg;
    public JsonElement data;

}
