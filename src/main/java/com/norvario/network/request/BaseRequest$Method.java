package com.norvario.network.request;

/**
 * No builder setter selects DOWNLOAD.
 */
enum BaseRequest$Method {
    GET,
    POST,
    POST_MULTI,
    DOWNLOAD
}
