/*
 * Exposes the logical relationship, identifying indicator and three record identification groups
 * of a program-described record line as lazy, cached slices of the line.
 */
package com.raltevel.rpgparser.parsing

class ProgramDescribedLogicalRelationsipEntriesLine(code: String, lineNumber: Int) :
    InputDescriptionLine(code, lineNumber) {
    	
    val logicalRelationship by lazy {
        columns(16, 18)?.trim()
    }
    
    val identifyingIndicator by lazy {
        columns(21, 22)?.trim()
    }

    /**
     * The three groups repeat every eight columns: position 23–27, not 28, code part 29, character
     * 30, then from 31 and 39.
     */
    val rICPositionOne by lazy {
        columns(23, 27)?.trim()
    }

	val rICPositionTwo by lazy {
        columns(31, 35)?.trim()
    }
    
    val rICPositionThree by lazy {
        columns(39, 43)?.trim()
    }
    
    /**
     * Single-column values stay untrimmed and nullable, unlike the position ranges.
     */
    val rICNotOne by lazy {
        column(28)
    }

	val rICNotTwo by lazy {
        column(36)
    }
    
    val rICNotThree by lazy {
        column(44)
    }
	
	val rICCodePartOne by lazy {
        column(29)
    }

	val rICCodePartTwo by lazy {
        column(37)
    }
    
    val rICCodePartThree by lazy {
        column(45)
    }
    
    val rICCharacterOne by lazy {
        column(30)
    }

	val rICCharacterTwo by lazy {
        column(38)
    }
    
    val rICCharacterThree by lazy {
        column(46)
    }
}
