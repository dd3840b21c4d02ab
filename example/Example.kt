import kd.bos.olapServer.grammar.IExecuteContext
import kd.bos.olapServer.grammar.common.OperateUtils
import kd.bos.olapServer.grammar.exception.ExecuteException
import kd.bos.olapServer.grammar.expr.AbstractExpr
import kd.bos.olapServer.grammar.expr.IRefExpr
import kd.bos.olapServer.grammar.expr.NumberExpr
import kd.bos.olapServer.grammar.expr.RefExpr

/**
 * The caller's part: an IExecuteContext over a map. `name=literal` sets a field; any other
 * argument is a number literal or a `[field]` reference, which is run and compared with the last one.
 */
fun main(args: Array<String>) {
    val fields = HashMap<String, Any?>()
    val ctx = object : IExecuteContext {
        override fun getValue(expr: IRefExpr): Any? = fields[expr.getName()]
    }
    var previous: Any? = null
    for (arg in args) {
        try {
            val eq = arg.indexOf('=')
            if (eq > 0) {
                fields[arg.substring(0, eq)] = NumberExpr(arg.substring(eq + 1)).execute(ctx)
                continue
            }
            val expr: AbstractExpr = if (arg.startsWith("[")) RefExpr(arg, true) else NumberExpr(arg)
            val value = expr.execute(ctx)
            println(
                "${expr.encode()}: $value (${value?.javaClass?.simpleName}), negated: ${OperateUtils.negate(value)}, " +
                    "equals previous: ${OperateUtils.valueEquals(value, previous)}"
            )
            previous = value
        } catch (e: ExecuteException) {
            println("$arg: error ${e.type}: ${e.message}")
        }
    }
}
