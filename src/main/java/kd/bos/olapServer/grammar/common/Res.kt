package kd.bos.olapServer.grammar.common

import java.util.ResourceBundle

/**
 * The grammar's texts, each a String.format pattern, from Res.properties beside this class.
 */
object Res {
    @JvmStatic
    fun getCurrentBundle(): ResourceBundle = ResourceBundle.getBundle("kd.bos.olapServer.grammar.common.Res")

    /**
     * An operand has the wrong data type; takes the operand's text.
     */
    @JvmStatic
    val commonFunctionException_2: String
        get() = getCurrentBundle().getString("commonFunctionException_2")

    /**
     * An operand is out of range; takes the operand's text.
     */
    @JvmStatic
    val commonFunctionException_3: String
        get() = getCurrentBundle().getString("commonFunctionException_3")

    /**
     * A number constant lies outside [min, max]; takes min and max.
     */
    @JvmStatic
    fun getConstNodeException_1(): String = getCurrentBundle().getString("getConstNodeException_1")

    /**
     * A number constant has more decimal places than allowed; takes the limit.
     */
    @JvmStatic
    fun getConstNodeException_2(): String = getCurrentBundle().getString("getConstNodeException_2")
}
