package com.belverio.b5m.frameWork.other.dynamicload.internal;

/**
 * 插件管理(DLAttachable与DLServiceAttachable的attach参数)
 */
public class DLPluginManager {
}
