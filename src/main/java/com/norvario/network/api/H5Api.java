package com.norvario.network.api;

/**
 * H5-接口
 *
 */
public interface H5Api {
}
