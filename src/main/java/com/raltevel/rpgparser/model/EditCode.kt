/*
 * Validates edit-code characters: uppercase A–D, J–Q, X, Y and Z pass, while 'E' or 'a' fail.
 */
package com.raltevel.rpgparser.model

sealed class EditCode {
    companion object {

        fun isValidEditCode(editCode: Char): Boolean {
            return editCode in 'A'..'D' || editCode in 'J'..'Q' || editCode == 'Y' || editCode == 'Z' || editCode == 'X'
        }

    }


}
