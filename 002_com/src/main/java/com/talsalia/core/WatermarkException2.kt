package com.talsalia.core

/**
 * 水印异常
 * @param message 错误信息
 */
class WatermarkException2(message: String) : RuntimeException(message)
