/*
 * Same attach callback contract, but for a DLServicePlugin and a DLPluginManager.
 */
package com.belverio.b5m.frameWork.other.dynamicload.internal;

import com.belverio.b5m.frameWork.other.dynamicload.DLServicePlugin;

public interface DLServiceAttachable {
    public void attach(DLServicePlugin plugin, DLPluginManager pluginManager);
}
