/*
 * Set from the external description column: blank means program described, and E means externally
 * described.
 */
package com.raltevel.rpgparser.parsing

enum class DescriptionSource {
    PROGRAM_DESCRIBED,
    EXTERNALLY_DESCRIBED
}
