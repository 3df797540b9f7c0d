// Stand-in for the Getui push SDK's EncryptUtils: only the members this app calls. It does no
// cryptography: it returns a copy of the bytes it is given.
package com.igexin.push.util;

import java.util.Arrays;

public class EncryptUtils {

    public static byte[] getBytesEncrypted(byte[] data) {
        return data == null ? null : Arrays.copyOf(data, data.length);
    }
}
