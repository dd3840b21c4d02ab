/*
 * Parses a numeric literal once, at construction, into either a BigDecimal or a narrowed integer
 * after checking scale and range; execute then returns that same stored value, and encode prints
 * it.
 */
package kd.bos.olapServer.grammar.expr

import java.math.BigDecimal

import kd.bos.olapServer.grammar.IExecuteContext
import kd.bos.olapServer.grammar.common.IntCompactUtil
import kd.bos.olapServer.grammar.common.NumberUtil
import kd.bos.olapServer.grammar.common.OperateUtils
import kd.bos.olapServer.grammar.common.Res
import kd.bos.olapServer.grammar.exception.ExecuteException

class NumberExpr(number: String) : AbstractExpr() {
    private val _number: Any

    override fun encode(): String {
        return _number.toString()
    }

    @Throws(ExecuteException::class)
    override fun execute(ctx: IExecuteContext): Any {
        return _number
    }

    override val priority: Int
        get() = 99

    override val returnDataType: Int
        get() = 2

    init {
        // Malformed text makes this constructor throw NumberFormatException rather than an
        // ExecuteException.
        val parsed = BigDecimal(number)
        val decimal: BigDecimal
        if (parsed.scale() <= IntCompactUtil.getFloatScaleLength()) {
            decimal = parsed
        } else {
            // Trailing zeros are stripped only when the scale is over the limit; with a limit of
            // 4, 1.500000 becomes 1.5 and passes, while 1.123456 still throws.
            val stripped = parsed.stripTrailingZeros()
            decimal = if (stripped.scale() <= IntCompactUtil.getFloatScaleLength()) {
                stripped
            } else {
                throw ExecuteException.unexpectedParamValue(
                    Res.getConstNodeException_2(), IntCompactUtil.getFloatScaleLength()
                )
            }
        }
        // whole numbers are narrowed to the smallest fitting integer type
        val ret: Number = if (decimal.scale() > 0) {
            // A scale within the limit is never stripped, so 2.50 stays the BigDecimal 2.50 rather
            // than the integer 2.
            decimal
        } else {
            NumberUtil.narrow(decimal.toBigInteger())
        }
        if (!OperateUtils.isInScope(ret)) {
            throw ExecuteException.unexpectedParamValue(
                Res.getConstNodeException_1(), IntCompactUtil.getLongMinValue(), IntCompactUtil.getLongMaxValue()
            )
        }
        _number = ret
    }
}
