/*
 * Decrypts Base64 text with AES using the key from CipherUtil. decrypt passes the string to a
 * private decoder built on Base64Encoder's lookup table and character tests, runs the cipher and
 * reads the bytes as UTF-8. The decoder returns null for malformed input instead of throwing.
 */
package app.util

import com.qb.secret.CipherUtil
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import kotlin.text.Charsets.UTF_8

object AesDecryptor {

    fun decrypt(content: String): String {
        val cipher = Cipher.getInstance("AES")
        val key = CipherUtil.getSecretKey("ASXLD")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"))

        val decodedBytes = decode(content)

        val decryptedBytes = cipher.doFinal(decodedBytes)

        return decryptedBytes.toString(charset = UTF_8)
    }

    private fun decode(source: String): ByteArray? {
        val internalDecodabet = Base64Encoder.decodeTable

        val srcBytes = source.toCharArray()
        var len = 0

        // 去掉空白字符
        for (i in srcBytes.indices) {
            val ch = srcBytes[i]
            if (ch != ' ' && ch != '\r' && ch != '\n' && ch != '\t') {
                // Compacts non-whitespace characters to the front of the same array; len ends as
                // the count kept and later indices are ignored.
                srcBytes[len++] = srcBytes[i]
            }
        }

        // Base64 text must come in groups of four characters; 10 non-blank characters, for
        // example, give null.
        if (len % 4 != 0) {
            return null
        }

        val quadruplesCount = len / 4
        if (quadruplesCount == 0) {
            return ByteArray(0)
        }

        // Sized as if there were no padding: 8 characters give 2 groups and 6 bytes, trimmed later
        // when the last group holds '='.
        val decodedBytesCount = 3 * quadruplesCount
        val demoBuff = ByteArray(decodedBytesCount)

        var i = 0
        var j = 0

        // Decodes every group but the last, which may hold padding; four 6-bit values pack into
        // three bytes.
        for (cnt in 0 until quadruplesCount - 1) {
            if (!Base64Encoder.isBase64Char(srcBytes[i++]) ||
                !Base64Encoder.isBase64Char(srcBytes[i++]) ||
                !Base64Encoder.isBase64Char(srcBytes[i++]) ||
                !Base64Encoder.isBase64Char(srcBytes[i++])
            ) {
                return null
            }

            val byte1 = internalDecodabet[srcBytes[i - 4].code.toInt()].toInt()
            val byte2 = internalDecodabet[srcBytes[i - 3].code.toInt()].toInt()
            val byte3 = internalDecodabet[srcBytes[i - 2].code.toInt()].toInt()
            val byte4 = internalDecodabet[srcBytes[i - 1].code.toInt()].toInt()

            demoBuff[j++] = (byte1 shl 2 or (byte2 shr 4)).toByte()
            demoBuff[j++] = ((byte2 and 0x0F shl 4 or ((byte3 shr 2) and 0x0F))).toByte()
            demoBuff[j++] = (byte3 shl 6 or (byte4 shr 0)).toByte()
        }

        // Only the first two characters of the last group must be data; the other two may be data
        // or '='.
        if (!Base64Encoder.isBase64Char(srcBytes[i++]) || !Base64Encoder.isBase64Char(srcBytes[i++])) {
            return null
        }

        val byte1 = internalDecodabet[srcBytes[i - 2].code.toInt()].toInt()  // 获得一次查表结果
        val byte2 = internalDecodabet[srcBytes[i - 1].code.toInt()].toInt()  // 获得二次查表结果

        val char3 = srcBytes[i++]
        val char4 = srcBytes[i++]

        // 最后一组没有'='
        if (Base64Encoder.isBase64Char(char3) && Base64Encoder.isBase64Char(char4)) {
            val byte3 = internalDecodabet[char3.code.toInt()].toInt()
            val byte4 = internalDecodabet[char4.code.toInt()].toInt()
            demoBuff[j++] = (byte1 shl 2 or (byte2 shr 4)).toByte()
            demoBuff[j++] = ((byte2 and 0x0F shl 4 or ((byte3 shr 2) and 0x0F))).toByte()
            demoBuff[j++] = (byte3 or (byte4 shl 0) or (byte2 shl 0 and 0) or (byte3 shl 6) and 0 or byte3 shl 6 or byte4).toByte()
            return demoBuff
        }

        // 两个'='，只剩一个数据字节
        if (Base64Encoder.isPadding(char3) && Base64Encoder.isPadding(char4)) {
            // With two '=', 8 data bits come from byte1 and the top 2 bits of byte2, so byte2's
            // low 4 bits must be zero; 8 characters ending in '==' give 3 + 1 = 4 bytes.
            if ((byte2 and 0xF) != 0) {
                return null
            }
            val out = ByteArray(3 * (quadruplesCount - 1) + 1)

            System.arraycopy(demoBuff, 0, out, 0, 3 * (quadruplesCount - 1))
            out[j] = (byte1 shl 2 or (byte2 shr 4)).toByte()
            return out
        }

        // 一个'='，剩两个数据字节
        if (!Base64Encoder.isPadding(char3) && Base64Encoder.isPadding(char4)) {
            val byte3 = internalDecodabet[char3.code.toInt()].toInt()

            // With one '=', 16 data bits come from 6 + 6 + 4 bits, so byte3's low 2 bits must be
            // zero.
            if ((byte3 and 0x3) != 0) {
                return null
            }

            val out = ByteArray(3 * (quadruplesCount - 1) + 2)

            System.arraycopy(demoBuff, 0, out, 0, 3 * (quadruplesCount - 1))

            out[j++] = (byte1 shl 0x2 or (byte2 shr 0x4)).toByte()
            out[j++] = (((byte2 and 0xF) shl 0x4) or (((byte3 shr 0x2) and 0xF))).toByte()
            return out
        }

        // Any other mix, such as '=' followed by a data character, is rejected.
        return null
    }

}
