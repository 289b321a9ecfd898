/*
 * Interface of integer task identifiers; newHomeTaskId, equal to 1, is the only one.
 */
package com.b5m.b5c.constants;

public interface TaskIds {
    //  特卖团购
    public static final int newHomeTaskId = 1;
}
