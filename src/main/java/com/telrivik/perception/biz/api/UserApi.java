/*
 * Declares no endpoints, yet AppBizImpl still receives it injected with the other services.
 */
package com.telrivik.perception.biz.api;

public interface UserApi {
}
