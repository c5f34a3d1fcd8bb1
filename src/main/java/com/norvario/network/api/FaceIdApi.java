package com.norvario.network.api;

/**
 * 人证合一-接口
 *
 */
public interface FaceIdApi {
}
