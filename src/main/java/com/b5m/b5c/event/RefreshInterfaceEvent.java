/*
 * Has no fields or methods, so receivers can tell it apart only by its type.
 */
package com.b5m.b5c.event;

public class  RefreshInterfaceEvent{
}
