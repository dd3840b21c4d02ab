package kd.bos.olapServer.grammar.common

import java.math.BigDecimal
import java.math.BigInteger

import org.decimal4j.immutable.Decimal6f

object IntCompactUtil {
    @JvmStatic
    fun getLongMinValue(): Long = Long.MIN_VALUE

    @JvmStatic
    fun getLongMaxValue(): Long = Long.MAX_VALUE

    /**
     * Most decimal places a number constant keeps: those of Decimal6f.
     */
    @JvmStatic
    fun getFloatScaleLength(): Int = Decimal6f.SCALE

    /**
     * Check if the value lies within [getLongMinValue(), getLongMaxValue()].
     */
    @JvmStatic
    fun isInScope(value: BigDecimal): Boolean =
        BigDecimal.valueOf(getLongMinValue()) <= value && value <= BigDecimal.valueOf(getLongMaxValue())

    /**
     * Check if the value lies within [getLongMinValue(), getLongMaxValue()].
     */
    @JvmStatic
    fun isInScope(value: BigInteger): Boolean =
        BigInteger.valueOf(getLongMinValue()) <= value && value <= BigInteger.valueOf(getLongMaxValue())

    /**
     * The unscaled value as a Long, or Long.MIN_VALUE when it has no compact form.
     */
    @JvmStatic
    fun getIntCompact(value: BigDecimal): Long {
        val unscaled = value.unscaledValue()
        return if (unscaled.bitLength() < 64) unscaled.toLong() else Long.MIN_VALUE
    }
}
