package com.talsalia.core.watermark

/** 同步状态：用户是否可同步、服务器模板数量、订阅是否过期。 */
@Suppress("unused")
class SyncState(val canSync: Boolean, val serverTemplatesCount: Int, val subscriptionExpired: Boolean) {
}
