/*
 * Creates exceptions raised while evaluating grammar expressions; each factory formats its message
 * in the current resource bundle's locale and tags it with a fixed integer type code.
 */
package kd.bos.olapServer.grammar.exception

import kd.bos.olapServer.grammar.common.Res

class ExecuteException(type: Int, message: String?) : AbstractDragonException(type, message) {
    companion object {

        private const val serialVersionUID = 7646491022302239752L

        @JvmStatic
        fun unexpectedParamValue(key: String, vararg args: Any?): ExecuteException {
            return ExecuteException(
                19,
                String.format(Res.getCurrentBundle().locale, key, *args)
            )
        }

        @JvmStatic
        fun dataTypeError(key: String, vararg args: Any?): ExecuteException {
            return ExecuteException(
                16,
                String.format(Res.getCurrentBundle().locale, key, *args)
            )
        }

        @JvmStatic
        fun returnDataOutScope(key: String, vararg args: Any?): ExecuteException {
            return ExecuteException(
                20,
                String.format(Res.getCurrentBundle().locale, key, *args)
            )
        }

        @JvmStatic
        fun paramCountError(key: String, vararg args: Any?): ExecuteException {
            return ExecuteException(
                15,
                String.format(Res.getCurrentBundle().locale, key, *args)
            )
        }
    }
}
