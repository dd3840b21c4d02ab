/*
 * Tests the two concrete expressions: number constants, which check their text when constructed,
 * and field references, which look up their values through an IExecuteContext. noFields answers
 * null for every reference, so the constant tests cannot depend on any field.
 */
package kd.bos.olapServer.grammar.expr

import java.math.BigDecimal
import java.math.BigInteger

import kd.bos.olapServer.grammar.IExecuteContext
import kd.bos.olapServer.grammar.exception.ExecuteException

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test

class ExprTest {
    private val noFields = object : IExecuteContext {
        override fun getValue(expr: IRefExpr): Any? = null
    }

    @Test
    fun numberConstantsNarrowAndKeepTheirText() {
        val expr = NumberExpr("1.50")
        assertEquals(BigDecimal("1.50"), expr.execute(noFields))
        assertEquals("1.50", expr.encode())
        // Whole values narrow to Int, then to Long; 2.0000000 becomes the Int 2, so its seven zero
        // places pass the six-place limit.
        assertEquals(12, NumberExpr("12").execute(noFields))
        assertEquals(3000000000L, NumberExpr("3000000000").execute(noFields))
        assertEquals(2, NumberExpr("2.0000000").execute(noFields))
        assertEquals(BigDecimal("1.123456"), NumberExpr("1.123456").execute(noFields))
        assertEquals(Int.MAX_VALUE, NumberExpr("2147483647").execute(noFields))
        assertEquals(Long.MIN_VALUE, NumberExpr("-9223372036854775808").execute(noFields))
    }

    @Test
    fun numberConstantsOutsideTheLimitsThrow() {
        // The checks run in the constructor, so the error comes before execute; both limits use
        // type 19.
        val places = assertThrows(ExecuteException::class.java) { NumberExpr("1.1234567") }
        assertEquals(19, places.type)
        assertEquals("A number constant may have at most 6 decimal places.", places.message)
        val range = assertThrows(ExecuteException::class.java) { NumberExpr("99999999999999999999") }
        assertEquals(19, range.type)
        assertEquals(
            "A number constant must lie between -9223372036854775808 and 9223372036854775807.", range.message
        )
        // One past Long.MAX_VALUE is already out of range.
        assertEquals(19, assertThrows(ExecuteException::class.java) { NumberExpr("9223372036854775808") }.type)
    }

    @Test
    fun fieldReferencesAskTheContextOnEveryCall() {
        val fields = HashMap<String, Any?>()
        val ctx = object : IExecuteContext {
            override fun getValue(expr: IRefExpr): Any? = fields[expr.getName()]
        }
        // With true, the brackets are stripped from the name but kept by encode; with false, the
        // text is used as the name unchanged.
        val expr = RefExpr("[amount]", true)
        assertEquals("amount", expr.getName())
        assertEquals("[amount]", expr.encode())
        assertEquals("amount", RefExpr("amount", false).getName())
        fields["amount"] = 1
        assertEquals(1, expr.execute(ctx))
        // No value is cached: a change to the map between calls changes the result, and a
        // BigInteger comes back unnarrowed.
        fields["amount"] = BigInteger.TEN
        assertEquals(BigInteger.TEN, expr.execute(ctx))
    }
}
