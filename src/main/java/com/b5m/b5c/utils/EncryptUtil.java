package com.b5m.b5c.utils;

import com.system.library.utils.SysEnctryptUtil;

/**
 * 加密工具: 即基础库的SysEnctryptUtil(makeMd5Sum)
 */
public class EncryptUtil extends SysEnctryptUtil {
}
