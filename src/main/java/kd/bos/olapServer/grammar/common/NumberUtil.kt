package kd.bos.olapServer.grammar.common

import java.math.BigInteger

object NumberUtil {
    /**
     * The value as an Int when it fits, else as a Long when it fits, else unchanged.
     */
    @JvmStatic
    fun narrow(value: BigInteger): Number = when {
        value.bitLength() < 32 -> value.toInt()
        value.bitLength() < 64 -> value.toLong()
        else -> value
    }
}
