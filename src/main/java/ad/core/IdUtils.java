/*
 * Builds hex identifiers. generateId joins a 10-character time prefix with the 32-character MD5
 * hex of a random UUID, giving 42 characters. md5 and toHex are the helpers it uses.
 */
package ad.core;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public final class IdUtils {
    /**
     * ID生成策略: 时间前缀 + 随机UUID
     */
    public static String generateId() {
        long now = System.currentTimeMillis();
        // Only the low 40 bits of the millisecond clock are used, most significant first. For
        // example, now = 0x0123456789 gives "0123456789", and the prefix wraps after 2^40 ms.
        String seconds = toHex(new byte[]{
                (byte) ((now >> 32) & 0xFF),
                (byte) ((now >> 24) & 0xFF),
                (byte) ((now >> 16) & 0xFF),
                (byte) ((now >> 8) & 0xFF),
                (byte) ((now) & 0xFF),
        });
        String md5 = md5(UUID.randomUUID().toString());
        return seconds + md5;
    }

    public static final char HEX_DIGITS[] = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    public static String md5(String str) {
        // Null or empty input gives "", and so does a missing MD5 algorithm, because buffer stays
        // null.
        if (str == null || str.length() == 0) return "";
        // Uses the platform default charset.
        byte[] bytes = str.getBytes();
        byte[] buffer = null;
        if (bytes != null && bytes.length > 0) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(bytes);
                buffer = digest.digest();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return toHex(buffer);
    }

    public static String toHex(byte hash[]) {
        if (hash == null) return "";
        int len = hash.length;
        if (len <= 0) return "";
        char buf[] = new char[len * 2];
        for (int i = 0, k = 0; i < len; i++) {
            // The high nibble comes first. The 0x0F mask removes sign extension, so byte -1
            // becomes "ff".
            buf[k++] = HEX_DIGITS[(hash[i] >> 4) & 0x0F];
            buf[k++] = HEX_DIGITS[hash[i] & 0x0F];
        }
        return new String(buf);
    }

}
