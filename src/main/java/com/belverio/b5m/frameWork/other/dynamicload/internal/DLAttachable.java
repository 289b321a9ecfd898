/*
 * Callback contract that receives a DLPlugin together with a DLPluginManager on attach.
 */
package com.belverio.b5m.frameWork.other.dynamicload.internal;

import com.belverio.b5m.frameWork.other.dynamicload.DLPlugin;

public interface DLAttachable {
    public void attach(DLPlugin plugin, DLPluginManager pluginManager);
}
