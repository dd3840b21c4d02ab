/*
 * Declares what every expression supplies: its text, its value against a context, a priority and a
 * return data type.
 */
package kd.bos.olapServer.grammar.expr

import kd.bos.olapServer.grammar.IExecuteContext
import kd.bos.olapServer.grammar.exception.ExecuteException

/**
 * Base of all expressions.
 */
abstract class AbstractExpr {
    abstract fun encode(): String

    @Throws(ExecuteException::class)
    abstract fun execute(ctx: IExecuteContext): Any?

    abstract val priority: Int

    abstract val returnDataType: Int
}
