/*
 * Represents a bracketed field reference whose value is looked up from the execution context on
 * each execute call.
 */
package kd.bos.olapServer.grammar.expr

import kd.bos.olapServer.grammar.IExecuteContext
import kd.bos.olapServer.grammar.exception.ExecuteException

/**
 * 数据引用
 *
 * @constructor 构造器
 * @param name 字段名
 */
class RefExpr(name: String, isContainMarks: Boolean) : AbstractExpr(), IRefExpr {
    private val name: String
    /**
     * Starts at 0 and is writable, so the data type is assigned from outside after construction.
     */
    override var returnDataType: Int = 0
    override fun getName(): String {
        return name
    }

    override val priority: Int
        get() = 99

    override fun encode(): String {
        val sb = StringBuilder()
        sb.append('[')
        sb.append(getName())
        sb.append(']')
        return sb.toString()
    }

    @Throws(ExecuteException::class)
    override fun execute(ctx: IExecuteContext): Any? {
        return ctx.getValue(this)
    }

    init {
        this.name = if (isContainMarks) {
            // Drops the first and last characters, so [Amount] becomes Amount; a name shorter than
            // two characters throws here.
            name.substring(1, name.length - 1)
        } else {
            name
        }
    }
}
