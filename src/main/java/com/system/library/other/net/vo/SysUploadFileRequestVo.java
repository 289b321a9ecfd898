/*
 * Adds the local file to upload to a request URL.
 */
package com.system.library.other.net.vo;

import java.io.File;

/**
 * <p>
 *    上传文件请求
 * </p>
 */
public class SysUploadFileRequestVo extends SysRequestVo {

    public File file;
}
