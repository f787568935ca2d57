/*
 * Divides integers with BigDecimal and formats the quotient as plain decimal text, truncated to a
 * given number of places with trailing zeros removed.
 */
package app.util

import java.math.BigDecimal
import java.math.RoundingMode

object NumberUtil {

    /**
     * @param dividend 被除数
     * @param divisor 除数
     * @param scale 保留精度
     * 将两个数字相除,保留scale位小数,结果为转换为小数后的数,去除结果后面的0
     */
    @JvmStatic
    fun divideToScaledString(dividend: Int, divisor: Int, scale: Int): String {
        // A negative scale is rejected; zero is allowed and yields a whole number.
        if (scale < 0) {
            throw IllegalArgumentException("The scale must be a positive integer or zero")
        }
        val div = BigDecimal(dividend.toString())
        val divi = BigDecimal(divisor.toString())
        // A zero divisor gives "0" instead of throwing. Otherwise the result is truncated toward
        // zero: 1999/1000 at scale 3 gives 1.999, 2000/1000 gives 2, and toPlainString avoids
        // exponent forms such as 1E+3.
        return if (0 == divisor) "0" else div.divide(divi, scale, RoundingMode.DOWN)
            .stripTrailingZeros().toPlainString()
    }

    /**
     * Thousandths to units: 12345 gives 12.345.
     */
    @JvmStatic
    fun formatThousands(price: Int): String {
        return divideToScaledString(price, 1000, 3)
    }

}
