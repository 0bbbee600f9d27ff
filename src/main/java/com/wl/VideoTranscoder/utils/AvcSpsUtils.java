/*
 * Reads profile_idc as the first byte of an SPS buffer, without moving its position.
 */
package com.wl.VideoTranscoder.utils;

import java.nio.ByteBuffer;

public class AvcSpsUtils {

    /**
     * 取出 profile_idc（读取缓冲区的第一个字节）
     */
    public static byte getProfileIdc(ByteBuffer sps) {
        return sps.get(0);
    }
}
