/*
 * Pairs a numeric result code with a message, with two shared instances for success (200) and
 * failure (500). The shared constants are ordinary mutable objects, so calling a setter on one
 * changes the value every holder of that constant sees.
 */
package com.system.library.other.bo;

import java.io.Serializable;

/**
 * <p>
 *   自定义的请求后服务器返回码和描述
 * </p>
 */

public class SysResultCodeBo implements Serializable {
    private static final long serialVersionUID = 1580315196957934374L;

    /** 成功码 */
    public static final SysResultCodeBo SUCCESS = new SysResultCodeBo(200, "请求成功");
    /** 失败码 */
    public static final SysResultCodeBo FAIL = new SysResultCodeBo(500, "请求失败");

    /**
     * 返回码
     */
    private Integer successCode;
    /**
     * 返回信息
     */
    private String successMessage;

    /**
     * Leaves code and message null, e.g. for filling later through the setters.
     */
    public SysResultCodeBo() {
        super();
    }

    public SysResultCodeBo(Integer successCode, String successMessage) {
        super();
        this.successCode = successCode;
        this.successMessage = successMessage;
    }

    /**
     * Returns a boxed Integer, which is null for an instance built with the no-argument
     * constructor until set.
     */
    public Integer getSuccessCode() {
        return successCode;
    }

    public void setSuccessCode(Integer successCode) {
        this.successCode = successCode;
    }

    public String getSuccessMessage() {
        return successMessage;
    }

    public void setSuccessMessage(String successMessage) {
        this.successMessage = successMessage;
    }

    @Override
    public String toString() {
        return "SysResultCodeBo{" +
                "successCode=" + successCode +
                ", successMessage='" + successMessage + '\'' +
                '}';
    }
}
