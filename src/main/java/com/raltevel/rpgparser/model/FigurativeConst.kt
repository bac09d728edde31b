/*
 * Figurative constant whose text is stored uppercased. Its type is rebuilt each time it is read.
 */
package com.raltevel.rpgparser.model

class FigurativeConst(text: String) : Expression(), AssignableExpression, Typed {

    val text: String

    init {
        this.text = text.uppercase()
    }

    override val type: Type?
        get() {
            // Text starting with *IN, such as *IN50, gets an indicator type and anything else an
            // unknown type. Both types take this node's position.
            return if (text.startsWith("*IN")) {
                IndicatorType().apply { position = this@FigurativeConst.position }
            } else {
                UnknownType().apply { position = this@FigurativeConst.position }
            }
        }
}
