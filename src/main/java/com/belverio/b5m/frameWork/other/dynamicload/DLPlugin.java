package com.belverio.b5m.frameWork.other.dynamicload;

/**
 * 动态加载的插件Activity(DLAttachable.attach的参数)
 */
public interface DLPlugin {
}
