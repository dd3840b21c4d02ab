package kd.bos.olapServer.grammar.exception

/**
 * Base of the grammar's checked errors: a message and a type code.
 */
abstract class AbstractDragonException(val type: Int, message: String?) : Exception(message)
