package kd.bos.olapServer.grammar.expr

/**
 * A reference to a field by name.
 */
interface IRefExpr {
    fun getName(): String
}
