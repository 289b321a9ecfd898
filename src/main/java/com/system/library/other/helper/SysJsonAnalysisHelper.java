package com.system.library.other.helper;

/**
 * JSON处理帮助类
 */
public class SysJsonAnalysisHelper {
}
