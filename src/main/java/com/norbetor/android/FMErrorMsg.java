/*
 * Turns the numeric error codes returned by downloads and map opening into short English messages;
 * a code without a case, including 0, falls through to the default.
 */
package com.norbetor.android;

/**
 * 错误码说明
 */
public class FMErrorMsg {

    private FMErrorMsg() {
    }

    /**
     * 获取错误码对应的描述
     *
     * @param code 错误码
     * @return 描述
     */
    public static String getErrorMsg(int code) {
        switch (code) {
            case 14:
                return "map file does not exist";
            case 15:
                return "map file can not be read";
            case 16:
                return "download failed";
            case 17:
                return "the data service refused the SDK key";
            case 50:
                return "theme can not be loaded";
            case 53:
                return "theme file does not exist";
            default:
                // For example code 3 gives "unknown error 3".
                return "unknown error " + code;
        }
    }
}
