package kd.bos.olapServer.grammar

import kd.bos.olapServer.grammar.expr.IRefExpr

/**
 * What an expression runs against. The library's caller implements it.
 */
interface IExecuteContext {
    /**
     * The current value of a field reference.
     */
    fun getValue(expr: IRefExpr): Any?
}
