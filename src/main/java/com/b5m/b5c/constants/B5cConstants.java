/*
 * Holds shared string constants; the only one's value matches its field name.
 */
package com.b5m.b5c.constants;

public class B5cConstants {
    /** 接收底部隐藏显示的广播*/
    public static final String MENU_SHOW_HIDE = "MENU_SHOW_HIDE";


}
