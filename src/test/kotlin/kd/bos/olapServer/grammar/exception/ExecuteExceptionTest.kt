/*
 * Checks that each ExecuteException factory stamps its own type code (19, 16, 20 or 15) and fills
 * the given Res pattern with its arguments; one shared pattern is used, so only the type differs.
 */
package kd.bos.olapServer.grammar.exception

import kd.bos.olapServer.grammar.common.Res

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ExecuteExceptionTest {
    @Test
    fun factoriesGiveTheirTypeAndFormattedText() {
        val errors = listOf(
            ExecuteException.unexpectedParamValue(Res.commonFunctionException_3, "x") to 19,
            ExecuteException.dataTypeError(Res.commonFunctionException_3, "x") to 16,
            ExecuteException.returnDataOutScope(Res.commonFunctionException_3, "x") to 20,
            ExecuteException.paramCountError(Res.commonFunctionException_3, "x") to 15
        )
        for ((error, type) in errors) {
            assertEquals(type, error.type)
            // The message comes only from the pattern passed in, whichever factory builds it.
            assertEquals("Operand x is out of range.", error.message)
        }
    }
}
