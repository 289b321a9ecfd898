package com.b5m.b5c.utils.helper;

import com.belverio.b5m.frameWork.utils.ViewUtils;

/**
 * 视图工具: 即框架的ViewUtils(setVisible)
 */
public class ViewHelper extends ViewUtils {
}
