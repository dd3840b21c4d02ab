/*
 * Tests OperateUtils' unary operators and value checks on the many number types an expression can
 * yield: Int, Long, Decimal6f, BigInteger, BigDecimal and others. The negation cases fix where a
 * result widens to a larger type and which inputs raise an ExecuteException. The equality cases
 * fix which pairs of types count as equal, checking each pair in both argument orders. The
 * expected error texts come from Res.properties, so they follow that bundle.
 */
package kd.bos.olapServer.grammar.common

import java.math.BigDecimal
import java.math.BigInteger

import kd.bos.olapServer.grammar.exception.ExecuteException

import org.decimal4j.immutable.Decimal6f
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class OperateUtilsTest {
    @Test
    fun plusPassesTextOnlyWithoutDebug() {
        // Without DEBUG, numbers and text pass through plus unchanged, while a Boolean gives null.
        assertEquals(5, OperateUtils.plus(5))
        assertEquals("a", OperateUtils.plus("a"))
        assertNull(OperateUtils.plus(true))
        // DEBUG is a shared static flag, so the finally block resets it and later tests still see
        // the default.
        OperateUtils.DEBUG = true
        try {
            // With DEBUG on, strings and chars give null as well.
            assertNull(OperateUtils.plus("a"))
            assertNull(OperateUtils.plus('a'))
        } finally {
            OperateUtils.DEBUG = false
        }
    }

    @Test
    fun negateWidensMinValues() {
        assertEquals(-5, OperateUtils.negate(5))
        // Negating Int.MIN_VALUE does not fit in an Int, so the expected result is the Long
        // 2147483648; likewise, Long.MIN_VALUE negates to a BigDecimal.
        assertEquals(2147483648L, OperateUtils.negate(Int.MIN_VALUE))
        assertEquals(BigDecimal("9223372036854775808"), OperateUtils.negate(Long.MIN_VALUE))
        assertEquals(Decimal6f.valueOf(-1.5), OperateUtils.negate(Decimal6f.valueOf(1.5)))
        // Decimal6f.MIN_VALUE has no Decimal6f negation, so its result is expected as a
        // BigDecimal.
        assertEquals(Decimal6f.MIN_VALUE.toBigDecimal().negate(), OperateUtils.negate(Decimal6f.MIN_VALUE))
        // -9223372036854775807 negates to Long.MAX_VALUE, the top of the allowed range, and stays
        // a BigDecimal.
        assertEquals(BigDecimal("9223372036854775807"), OperateUtils.negate(BigDecimal("-9223372036854775807")))
        assertNull(OperateUtils.negate("a"))
        assertNull(OperateUtils.negate(null))
    }

    @Test
    fun negateRejectsOutOfRangeAndUnsupportedValues() {
        // A BigDecimal above Long.MAX_VALUE is rejected with type 19; both expected messages show
        // the negated operand.
        val range = assertThrows(ExecuteException::class.java) {
            OperateUtils.negate(BigDecimal("9223372036854775808"))
        }
        assertEquals(19, range.type)
        assertEquals("Operand -9223372036854775808 is out of range.", range.message)
        // -9.3E+18 lies below Long.MIN_VALUE, so it is rejected in the same way.
        assertEquals(19, assertThrows(ExecuteException::class.java) { OperateUtils.negate(BigDecimal("-9.3E+18")) }.type)
        // negate does not take a BigInteger and raises type 16 instead.
        val type = assertThrows(ExecuteException::class.java) { OperateUtils.negate(BigInteger.ONE) }
        assertEquals(16, type.type)
        assertEquals("Operand -1 has the wrong data type.", type.message)
    }

    @Test
    fun defaultValuesAreZeroEmptyFalseOrNull() {
        // Zero of every number type, false, the empty string and null are default values;
        // BigDecimal 0.00 counts despite its scale.
        for (value in listOf(null, false, 0.toShort(), 0, 0L, 0f, 0.0, Decimal6f.ZERO, "", BigDecimal("0.00"),
                BigInteger.ZERO, 0.toByte())) {
            assertTrue(OperateUtils.isDefaultValue(value), "$value")
        }
        // Any non-zero value, a blank string and a plain object are not default values.
        for (value in listOf(true, 1.toShort(), 1, 1L, 0.5f, 0.5, Decimal6f.ULP, " ", BigDecimal("0.01"),
                BigInteger.ONE, 1.toByte(), Any())) {
            assertFalse(OperateUtils.isDefaultValue(value), "$value")
        }
    }

    @Test
    fun valueEqualsComparesAcrossNumberTypes() {
        // Every pair from this list must compare equal, so neither the type nor the scale of 5
        // matters.
        val five = listOf(5, 5L, Decimal6f.valueOf(5), BigInteger.valueOf(5), BigDecimal("5.00"),
            BigDecimal("5.0000000000"), BigDecimal("5E+0"))
        for (a in five) for (b in five) assertTrue(OperateUtils.valueEquals(a, b), "$a == $b")
        val equal = listOf(
            Decimal6f.valueOf(1.5) to BigDecimal("1.5"),
            Decimal6f.MIN_VALUE to Decimal6f.MIN_VALUE.toBigDecimal(),
            Long.MIN_VALUE to BigDecimal(Long.MIN_VALUE),
            null to null,
            "a" to "a"
        )
        // Each pair must differ in both orders; 9223372036855 lies just above Decimal6f.MAX_VALUE,
        // which is about 9223372036854.775807, and a number never equals its text.
        val unequal = listOf(
            5 to BigDecimal("5.01"),
            5 to 6L,
            5 to Decimal6f.valueOf(5.000001),
            5L to BigDecimal("5.1"),
            Int.MIN_VALUE to BigDecimal("1E+30"),
            9223372036855L to Decimal6f.MAX_VALUE,
            Decimal6f.MIN_VALUE to BigDecimal("1E+30").setScale(6),
            Decimal6f.valueOf(1) to BigInteger.TWO,
            BigInteger.ONE to BigDecimal("1.1"),
            BigInteger.ONE to BigInteger.TWO,
            null to 0,
            "a" to "b",
            1.0 to 1.0,
            1 to "1"
        )
        for ((a, b) in equal) assertTrue(OperateUtils.valueEquals(a, b) && OperateUtils.valueEquals(b, a), "$a == $b")
        for ((a, b) in unequal) assertFalse(OperateUtils.valueEquals(a, b) || OperateUtils.valueEquals(b, a), "$a != $b")
    }

    @Test
    fun isInScopeChecksLongRangeOfBigNumbersOnly() {
        assertTrue(OperateUtils.isInScope(BigDecimal(Long.MAX_VALUE)))
        assertFalse(OperateUtils.isInScope(BigDecimal(Long.MAX_VALUE).add(BigDecimal("0.5"))))
        assertTrue(OperateUtils.isInScope(BigInteger.valueOf(Long.MIN_VALUE)))
        assertFalse(OperateUtils.isInScope(BigInteger.valueOf(Long.MIN_VALUE).subtract(BigInteger.ONE)))
        // Values that are neither BigDecimal nor BigInteger are reported in scope, even 1e300 or
        // text.
        assertTrue(OperateUtils.isInScope(1e300))
        assertTrue(OperateUtils.isInScope("text"))
    }
}
