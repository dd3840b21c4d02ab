/*
 * Implements the unary plus, unary minus, zero/default test and numeric equality used by grammar
 * expressions, over boxed values of mixed runtime types. The negate method promotes results that
 * would overflow their type to a wider one. Equality goes through two steps: the public
 * valueEquals dispatches on the first argument's type to a typed overload, which then dispatches
 * on the second and calls a valueEqualsNative pair with the narrower type first. Shared
 * power-of-ten constants let integral and scaled decimal forms be compared as longs, falling back
 * to BigDecimal.compareTo when that is not possible.
 */
package kd.bos.olapServer.grammar.common

import java.math.BigDecimal
import java.math.BigInteger

import kd.bos.olapServer.grammar.exception.ExecuteException

import org.decimal4j.immutable.Decimal6f

object OperateUtils {
    /**
     * Mutable global flag; in the code here it only changes plus, making String and Char operands
     * yield null.
     */
    var DEBUG: Boolean = false

    /**
     * Check if the value is within scope.
     */
    @JvmStatic
    fun isInScope(value: Any): Boolean {
        // Only BigDecimal and BigInteger are checked, by IntCompactUtil; any other value, numeric
        // or not, counts as in scope.
        if (value is Number) {
            return when (value) {
                is BigDecimal -> IntCompactUtil.isInScope(value)
                is BigInteger -> IntCompactUtil.isInScope(value)
                else -> true
            }
        }
        return true
    }

    /**
     * Plus operate.
     */
    @JvmStatic
    fun plus(value: Any?): Any? {

        // Boolean gives null and every other value, null included, is returned as is; String and
        // Char pass through unless DEBUG is set.
        return when (value) {
            is Boolean -> null
            is String, is Char ->
                if (DEBUG) null
                else value
            else -> value
        }
    }

    /**
     * Negative operate.
     */
    @JvmStatic
    fun negate(value: Any?): Any? {

        // Results that would overflow are widened: Int.MIN_VALUE becomes the Long 2147483648, and
        // Long.MIN_VALUE or Decimal6f.MIN_VALUE become a positive BigDecimal.
        return when (value) {
            // Null stays null so missing values carry through the expression.
            null -> null
            is BigDecimal -> {
                // BigDecimal operands must lie within plus or minus Long.MAX_VALUE; for example
                // 1E19 throws, with the negated text "-1E19" in the message.
                val min = BigDecimal.valueOf(-Long.MAX_VALUE)
                val max = BigDecimal.valueOf(Long.MAX_VALUE)
                if(value < min || value > max)
                    throw ExecuteException.unexpectedParamValue(Res.commonFunctionException_3, "-$value")
                value.negate()
            }
            is Decimal6f -> if (value == Decimal6f.MIN_VALUE) value.toBigDecimal().negate() else value.negate()
            is Int -> if (value == Int.MIN_VALUE) -value.toLong() else -value
            is Long -> if (value == Long.MIN_VALUE) value.toBigDecimal().negate() else -value
            is Float -> -value
            is Double -> -value
            is String, is Char, is Boolean -> null
            else -> throw ExecuteException.dataTypeError(Res.commonFunctionException_2, "-$value")
        }
    }

    /**
     * Check if the value is a default value.
     */
    @JvmStatic
    fun isDefaultValue(value: Any?): Boolean = when (value) {
        // Null, false, numeric zero and the empty string count as default; any other type is not.
        null -> true
        is Boolean -> !value
        is Short -> value == 0.toShort()
        is Int -> value == 0
        is Long -> value == 0L
        is Float -> value == 0f
        is Double -> value == 0.0
        is Decimal6f -> value.isZero()
        is String -> value.isEmpty()
        is Number -> {
            // BigDecimal uses compareTo so that 0.00 counts as zero regardless of scale; other
            // Number types such as Byte are parsed from their toString form.
            when (value) {
                is BigDecimal ->
                    value.compareTo(BigDecimal.ZERO) == 0
                is BigInteger ->
                    value.compareTo(BigInteger.ZERO) == 0
                else ->
                    BigDecimal.ZERO.compareTo(BigDecimal(value.toString())) == 0
            }
        }
        else -> false
    }

    /**
     * Check equals of two objects.
     */
    @JvmStatic
    fun valueEquals(a: Any?, b: Any?): Boolean {
        // Two nulls are equal; exactly one null is never equal.
        if (a == null || b == null) {
            return a == null && b == null
        }

        // Smart casts pick the typed overload for a; Short, Float, Double and any other type give
        // false, and a String only equals another String.
        return when (a) {
            is Int -> valueEquals(a, b)
            is Long -> valueEquals(a, b)
            is Decimal6f -> valueEquals(a, b)
            is BigDecimal -> valueEquals(a, b)
            is BigInteger -> valueEquals(a, b)
            is String -> a == b
            else -> false
        }
    }

    /**
     * Each valueEqualsNative takes the narrower type first, so callers swap arguments when needed.
     */
    @JvmStatic
    private fun valueEqualsNative(a: Int, b: Long): Boolean {
        return a.toLong() == b
    }

    /**
     * Scales a up to Decimal6f's unscaled form, e.g. 3 becomes 3000000.
     */
    @JvmStatic
    private fun valueEqualsNative(a: Int, b: Decimal6f): Boolean {
        return (a.toLong() * Decimal6f.ONE_UNSCALED) == b.unscaledValue()
    }

    @JvmStatic
    private fun valueEqualsNative(a: Int, b: BigInteger): Boolean {
        return b.compareTo(BigInteger.valueOf(a.toLong())) == 0
    }

    /**
     * Compares a scaled up to b's scale against b's compact value, e.g. a = 15, b = 15.0 (compact
     * 150, scale 1): 15 * 10 = 150 matches. Scales outside 0..9 or Long.MIN_VALUE from
     * getIntCompact fall back to compareTo.
     */
    @JvmStatic
    private fun valueEqualsNative(a: Int, b: BigDecimal): Boolean {
        val intCompact = IntCompactUtil.getIntCompact(b)
        val scale = b.scale()
        return if (intCompact != Long.MIN_VALUE && scale in 0..9) {
            if (scale == 0) {
                intCompact == a.toLong()
            } else a * LONG_TEN_POWERS_TABLE[scale] == intCompact
        } else {
            b.compareTo(BigDecimal.valueOf(a.toLong())) == 0
        }
    }

    /**
     * Outside that range no Decimal6f can hold the value, since its unscaled form is a long, so
     * false is returned without comparing.
     */
    @JvmStatic
    private fun valueEqualsNative(a: Long, b: Decimal6f): Boolean {
        // only values whose unscaled form fits in a long can be compared directly
        return if (a <= 9223372036854L && -9223372036854L <= a) (a * Decimal6f.ONE_UNSCALED) == b.unscaledValue() else false
    }

    @JvmStatic
    private fun valueEqualsNative(a: Long, b: BigInteger): Boolean {
        return b.compareTo(BigInteger.valueOf(a)) == 0
    }

    /**
     * The fast path covers only scale 0; for example 5 against 5.0 takes compareTo, which still
     * reports equality.
     */
    @JvmStatic
    private fun valueEqualsNative(a: Long, b: BigDecimal): Boolean {
        val intCompact = IntCompactUtil.getIntCompact(b)
        val scale = b.scale()
        return if (intCompact != Long.MIN_VALUE && scale == 0) {
            intCompact == a
        } else {
            b.compareTo(BigDecimal.valueOf(a)) == 0
        }
    }

    /**
     * Both sides become BigDecimal so compareTo ignores scale.
     */
    @JvmStatic
    private fun valueEqualsNative(a: Decimal6f, b: BigInteger): Boolean {
        return a.toBigDecimal().compareTo(BigDecimal(b)) == 0
    }

    @JvmStatic
    private fun valueEqualsNative(a: Decimal6f, b: BigDecimal): Boolean {
        val intCompact = IntCompactUtil.getIntCompact(b)
        val scale = b.scale()
        // Rescale b's compact value to six decimals. Long.MIN_VALUE from getIntCompact is treated
        // as "no compact form" and falls back to compareTo. The bounds checks keep the multiply from
        // overflowing. Example: 1.5 is compact 15 at scale 1, and 15 * 10^5 = 1500000 matches a's
        // unscaled value.
        return if (intCompact != Long.MIN_VALUE && scale in 0..Decimal6f.SCALE &&
                intCompact <= (Long.MAX_VALUE / LONG_TEN_POWERS_TABLE[Decimal6f.SCALE - scale]) &&
                (Long.MIN_VALUE / LONG_TEN_POWERS_TABLE[Decimal6f.SCALE - scale]) <= intCompact
        ) {
            (intCompact * LONG_TEN_POWERS_TABLE[Decimal6f.SCALE - scale]) == a.unscaledValue()
        } else {
            // Used for negative scales, scales above six or compact values too large to rescale.
            b.compareTo(a.toBigDecimal()) == 0
        }
    }

    @JvmStatic
    private fun valueEqualsNative(a: BigInteger, b: BigDecimal): Boolean {
        return BigDecimal(a).compareTo(b) == 0
    }

    /**
     * Int against Int compares directly; other numeric partners widen through valueEqualsNative.
     */
    @JvmStatic
    private fun valueEquals(a: Int, b: Any?): Boolean {
        return when (b) {
            is Int -> a == b
            is Long -> valueEqualsNative(a, b)
            is Decimal6f -> valueEqualsNative(a, b)
            is BigInteger -> valueEqualsNative(a, b)
            is BigDecimal -> valueEqualsNative(a, b)
            else -> false
        }
    }

    /**
     * An Int partner is passed first to reuse the Int overload.
     */
    @JvmStatic
    private fun valueEquals(a: Long, b: Any?): Boolean {
        return when (b) {
            is Int -> valueEqualsNative(b, a)
            is Long -> a == b
            is Decimal6f -> valueEqualsNative(a, b)
            is BigInteger -> valueEqualsNative(a, b)
            is BigDecimal -> valueEqualsNative(a, b)
            else -> false
        }
    }

    /**
     * Two Decimal6f values share a scale, so their unscaled longs compare directly.
     */
    @JvmStatic
    private fun valueEquals(a: Decimal6f, b: Any?): Boolean {
        return when (b) {
            is Int -> valueEqualsNative(b, a)
            is Long -> valueEqualsNative(b, a)
            is Decimal6f -> a.unscaledValue() == b.unscaledValue()
            is BigInteger -> valueEqualsNative(a, b)
            is BigDecimal -> valueEqualsNative(a, b)
            else -> false
        }
    }

    /**
     * BigInteger against BigInteger uses compareTo; narrower partners go first.
     */
    @JvmStatic
    private fun valueEquals(a: BigInteger, b: Any?): Boolean {
        return when (b) {
            is Int -> valueEqualsNative(b, a)
            is Long -> valueEqualsNative(b, a)
            is Decimal6f -> valueEqualsNative(b, a)
            is BigInteger -> a.compareTo(b) == 0
            is BigDecimal -> valueEqualsNative(a, b)
            else -> false
        }
    }

    /**
     * Every non-BigDecimal partner is narrower, so all such calls swap arguments.
     */
    @JvmStatic
    private fun valueEquals(a: BigDecimal, b: Any?): Boolean {
        return when (b) {
            is Int -> valueEqualsNative(b, a)
            is Long -> valueEqualsNative(b, a)
            is Decimal6f -> valueEqualsNative(b, a)
            is BigInteger -> valueEqualsNative(b, a)
            is BigDecimal -> a.compareTo(b) == 0
            else -> false
        }
    }

    /**
     * Index i holds 10^i for i from 0 to 18; the comparisons here look up indices 0 to 9 for Int
     * and 0 to 6 for Decimal6f.
     */
    private val LONG_TEN_POWERS_TABLE = longArrayOf(
        1L,                     // 0 / 10^0
        10L,                    // 1 / 10^1
        100L,                   // 2 / 10^2
        1000L,                  // 3 / 10^3
        10000L,                 // 4 / 10^4
        100000L,                // 5 / 10^5
        1000000L,               // 6 / 10^6
        10000000L,              // 7 / 10^7
        100000000L,             // 8 / 10^8
        1000000000L,            // 9 / 10^9
        10000000000L,           // 10 / 10^10
        100000000000L,          // 11 / 10^11
        1000000000000L,         // 12 / 10^12
        10000000000000L,        // 13 / 10^13
        100000000000000L,       // 14 / 10^14
        1000000000000000L,      // 15 / 10^15
        10000000000000000L,     // 16 / 10^16
        100000000000000000L,    // 17 / 10^17
        1000000000000000000L    // 18 / 10^18
    )
}
