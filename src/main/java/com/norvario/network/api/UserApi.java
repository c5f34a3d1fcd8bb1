package com.norvario.network.api;

/**
 * user相关接口
 *
 */
public interface UserApi {
}
