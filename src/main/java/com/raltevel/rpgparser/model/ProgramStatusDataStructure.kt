/*
 * Models a program status data structure and looks up its subfields by fixed byte positions. Each
 * derived getter keeps only the Subfield entries of subfields and takes the first one whose
 * position equals a fixed AbsoluteNotation range. For proc, parms, status and routine, a matching
 * ProgramStatusDataStructureFieldKeyword is also enough. The getter then builds a new Subfield
 * with that canonical range and a fixed data type, and carries over the found subfield's keywords,
 * name and internal data type. The getters share only the constructor values, so they can be read
 * in any order. Each returns null when nothing matches, including when subfields is empty.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived
import com.raltevel.kolasu.model.PossiblyNamed
import com.raltevel.rpgparser.parsing.DescriptionSource
import com.raltevel.rpgparser.parsing.SpecialDataStructure
import java.util.LinkedList

/**
 * Callers usually pass only the description source, name and keywords, because subfields defaults
 * to an empty LinkedList and specialDataStructure to PROGRAM_STATUS. All five values go unchanged
 * to DataStructure. The class is also a PossiblyNamed and a DataStructureField, so it can itself
 * stand where a field is expected.
 */
data class ProgramStatusDataStructure(
    override val descriptionSource: DescriptionSource,
    override val subfields: List<DataStructureField> = LinkedList(),
    override val specialDataStructure: SpecialDataStructure = SpecialDataStructure.PROGRAM_STATUS,
    override val name: String?,
    override val keywords: List<Keyword>
) : DataStructure(
        descriptionSource,
        subfields,
        specialDataStructure,
        name,
        keywords
    ),
    PossiblyNamed,
    DataStructureField {

    /**
     * 1-10: PROC - Procedure Name
     * @return Subfield name of this procedure
     */
    @Derived
    val proc: Subfield? get() {
        // This getter has no backing field, so the search runs again on every read and each read
        // builds a new Subfield. filterIsInstance drops any field that is not a Subfield.
        // firstOrNull stops at the first match in list order, so a later duplicate is ignored.
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            // Either test is enough. A subfield tagged *PROC matches wherever it sits, and an
            // untagged one matches when its length equals 1-10. For example, a field keyed *PROC
            // but declared at 5-14 is still found here.
            it.keywords.contains(ProgramStatusDataStructureFieldKeyword("*PROC")) || it.length == AbsoluteNotation(1, 10)
        }
        // When no subfield matched, the getter returns null rather than a default subfield, so
        // callers must handle a missing PROC entry.
        return if (subfield != null) {
            // The result always gets range 1-10 and a 10-character type, whatever range and type
            // the matched field declared. So the *PROC field at 5-14 comes back as 1-10. The range
            // 1-10 inclusive is 10 bytes, which matches CharacterType(10).
            Subfield(AbsoluteNotation(1, 10), subfield.keywords, subfield.name, CharacterType(10), subfield.internalDataType)
        } else null
    }

    /**
     * 37-39: PARMS
     * @return Subfield name of this PARMS
     */
    @Derived
    val parms: Subfield? get() {
        // This is the same lookup as proc, keyed on *PARMS or on range 37-39. If one field is
        // tagged and another sits at 37-39, list order decides which one wins.
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.keywords.contains(ProgramStatusDataStructureFieldKeyword("*PARMS")) ||
                it.length == AbsoluteNotation(37, 39)
        }
        return if (subfield != null) {
            // Positions 37 to 39 inclusive span 3 bytes, so the type is a zoned decimal with 3
            // digits and 0 decimals, one byte per digit.
            Subfield(
                AbsoluteNotation(37, 39),
                subfield.keywords,
                subfield.name,
                ZonedDecimalType(3, 0),
                subfield.internalDataType
            )
        } else null
    }

    /**
     * 11-15: STATUS - Program Status Code
     * @return Subfield name of this STATUS
     */
    @Derived
    val status: Subfield? get() {
        // This matches a *STATUS-tagged subfield or one at 11-15. A field at 11-14 fails the
        // position test, because the whole range must be equal.
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.keywords.contains(ProgramStatusDataStructureFieldKeyword("*STATUS")) ||
                it.length == AbsoluteNotation(11, 15)
        }
        return if (subfield != null) {
            // The range 11-15 is 5 bytes, hence a 5-digit zoned type with no decimals. The name
            // and keywords come from the matched subfield.
            Subfield(
                AbsoluteNotation(11, 15),
                subfield.keywords,
                subfield.name,
                ZonedDecimalType(5, 0),
                subfield.internalDataType
            )
        } else null
    }

    /**
     * 29-36: ROUTINE - Name of Error Subroutine
     * @return Subfield name of this routine
     */
    @Derived
    val routine: Subfield? get() {
        // This is the last of the four getters that also accept a keyword. Every getter below
        // matches by position only, so a subfield there is found only when its range equals the
        // given one exactly.
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.keywords.contains(ProgramStatusDataStructureFieldKeyword("*ROUTINE")) ||
                it.length == AbsoluteNotation(29, 36)
        }
        return if (subfield != null) {
            // The range 29-36 inclusive is 36-29+1 = 8 bytes, which gives an 8-character type.
            Subfield(
                AbsoluteNotation(29, 36),
                subfield.keywords,
                subfield.name,
                CharacterType(8),
                subfield.internalDataType
            )
        } else null
    }

    /**
     * 16-20: PREV - Previous Program Status Code
     * @return Subfield name
     */
    @Derived
    val previousStatusCode: Subfield? get() {
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            // There is no keyword test here. A subfield declared anywhere other than exactly 16-20
            // is not found, and the getter returns null.
            it.length == AbsoluteNotation(16, 20)
        }
        return if (subfield != null) {
            // The range 16-20 is 5 bytes, the same zoned layout with 5 digits and 0 decimals used
            // by status.
            Subfield(
                AbsoluteNotation(16, 20),
                subfield.keywords,
                subfield.name,
                ZonedDecimalType(5, 0),
                subfield.internalDataType
            )
        } else null
    }

    /**
     * 21-28: LISTING/STATEMENT NO - Listing/Statement Number
     * @return Subfield name
     */
    @Derived
    val listingOrStatementNumber: Subfield? get() {
        // The range 21-28 must match exactly. The result is typed as 8 characters (28-21+1), not
        // as a number.
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.length == AbsoluteNotation(21, 28)
        }
        return if (subfield != null) {
            Subfield(
                AbsoluteNotation(21, 28),
                subfield.keywords,
                subfield.name,
                CharacterType(8),
                subfield.internalDataType
            )
        } else null
    }

    /**
     * 40-42: EXCEPTION TYPE - Priority-Ten Exception Message Type
     * @return Subfield name
     */
    @Derived
    val exceptionType: Subfield? get() {
        // The range 40-42 holds 3 bytes, so the rebuilt subfield uses CharacterType(3).
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.length == AbsoluteNotation(40, 42)
        }
        return if (subfield != null) {
            Subfield(
                AbsoluteNotation(40, 42),
                subfield.keywords,
                subfield.name,
                CharacterType(3),
                subfield.internalDataType
            )
        } else null
    }

    /**
     * 43-46: EXCEPTION NO - Priority-Ten Exception Message Number
     * @return Subfield name
     */
    @Derived
    val exceptionNumber: Subfield? get() {
        // The range 43-46 is 4 bytes. Together with exceptionType, it splits 40-46 into a 3-byte
        // part and a 4-byte part, both character typed.
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.length == AbsoluteNotation(43, 46)
        }
        return if (subfield != null) {
            Subfield(
                AbsoluteNotation(43, 46),
                subfield.keywords,
                subfield.name,
                CharacterType(4),
                subfield.internalDataType
            )
        } else null
    }

    /**
     * 47-50: Reserved
     * @return Subfield name
     */
    @Derived
    val reserved47_50: Subfield? get() {
        // The reserved range 47-50 is still exposed as a 4-character subfield, so a declaration
        // covering it resolves by position like any other.
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.length == AbsoluteNotation(47, 50)
        }
        return if (subfield != null) {
            Subfield(
                AbsoluteNotation(47, 50),
                subfield.keywords,
                subfield.name,
                CharacterType(4),
                subfield.internalDataType
            )
        } else null
    }

    /**
     * 51-80: WORK AREA - Value Determined by Exception Message
     * Used by CALL or FREE if preceded by a PLIST or KLIST.
     * On an OPEN, copy of the OAIX partial record (such as access
     * path and length) from WRITE or READ.
     * The first 8 characters may contain an internal ID for the
     * job and is used by IBM service personnel.
     * @return Subfield name
     */
    @Derived
    val workArea: Subfield? get() {
        // The width is 80-51+1 = 30 bytes, hence CharacterType(30).
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.length == AbsoluteNotation(51, 80)
        }
        return if (subfield != null) {
            Subfield(
                AbsoluteNotation(51, 80),
                subfield.keywords,
                subfield.name,
                CharacterType(30),
                subfield.internalDataType
            )
        } else null
    }

    /**
     * 81-90: LIBRARY NAME - Name of Library Containing the RPG Object
     * @return Subfield name
     */
    @Derived
    val libraryName: Subfield? get() {
        // The range 81-90 is 10 bytes, typed as 10 characters.
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.length == AbsoluteNotation(81, 90)
        }
        return if (subfield != null) {
            Subfield(
                AbsoluteNotation(81, 90),
                subfield.keywords,
                subfield.name,
                CharacterType(10),
                subfield.internalDataType
            )
        } else null
    }

    /**
     * 91-170: RETRIEVED EXCEPTION DATA
     * @return Subfield name
     */
    @Derived
    val retrievedExceptionData: Subfield? get() {
        // The range 91-170 spans 170-91+1 = 80 bytes, so its type is CharacterType(80).
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.length == AbsoluteNotation(91, 170)
        }
        return if (subfield != null) {
            Subfield(
                AbsoluteNotation(91, 170),
                subfield.keywords,
                subfield.name,
                CharacterType(80),
                subfield.internalDataType
            )
        } else null
    }

    /**
     * 171-174: IDENTIFICATION EXCEPTION
     * @return Subfield name
     */
    @Derived
    val identificationException: Subfield? get() {
        // The range 171-174 is 4 bytes. Matching compares whole ranges, so a subfield declared
        // only over 172-174 does not match here.
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.length == AbsoluteNotation(171, 174)
        }
        return if (subfield != null) {
            Subfield(
                AbsoluteNotation(171, 174),
                subfield.keywords,
                subfield.name,
                CharacterType(4),
                subfield.internalDataType
            )
        } else null
    }

    /**
     * 175-184: FULL FILE NAME - Full File Name Used on Last I/O Operation
     * @return Subfield name
     */
    @Derived
    val fullFileName: Subfield? get() {
        // The range 175-184 is 10 bytes, typed as 10 characters.
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.length == AbsoluteNotation(175, 184)
        }
        return if (subfield != null) {
            Subfield(
                AbsoluteNotation(175, 184),
                subfield.keywords,
                subfield.name,
                CharacterType(10),
                subfield.internalDataType
            )
        } else null
    }

    /**
     * 185-190: Unused
     * @return Subfield name
     */
    @Derived
    val unused185_190: Subfield? get() {
        // The unused range 185-190 is 6 bytes. It resolves only when a subfield covers exactly
        // those positions.
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.length == AbsoluteNotation(185, 190)
        }
        return if (subfield != null) {
            Subfield(
                AbsoluteNotation(185, 190),
                subfield.keywords,
                subfield.name,
                CharacterType(6),
                subfield.internalDataType
            )
        } else null
    }

    /**
     * 191-198: DATE JOB - Date at Program Startup (*Date of job if 172-174 = IFC)
     * @return Subfield name
     */
    @Derived
    val dateJob: Subfield? get() {
        // The range 191-198 gives 8 characters. The value stays character typed rather than being
        // turned into a date type.
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.length == AbsoluteNotation(191, 198)
        }
        return if (subfield != null) {
            Subfield(
                AbsoluteNotation(191, 198),
                subfield.keywords,
                subfield.name,
                CharacterType(8),
                subfield.internalDataType
            )
        } else null
    }

    /**
     * 199-200: First two digits of 4-digit year
     * @return Subfield name
     */
    @Derived
    val first2DigitsOf4DigitYear: Subfield? get() {
        // The range 199-200 is 2 bytes, modelled as a 2-digit zoned number with no decimals.
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.length == AbsoluteNotation(199, 200)
        }
        return if (subfield != null) {
            // The zoned type has 2 digits, one per byte of the 2-byte range.
            Subfield(
                AbsoluteNotation(199, 200),
                subfield.keywords,
                subfield.name,
                ZonedDecimalType(2, 0),
                subfield.internalDataType
            )
        } else null
    }

    /**
     * 201-208: Truncated file name
     * @return Subfield name
     */
    @Derived
    val truncatedFileName: Subfield? get() {
        // The range 201-208 is 8 bytes, typed as 8 characters.
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.length == AbsoluteNotation(201, 208)
        }
        return if (subfield != null) {
            Subfield(
                AbsoluteNotation(201, 208),
                subfield.keywords,
                subfield.name,
                CharacterType(8),
                subfield.internalDataType
            )
        } else null
    }

    /**
     * 209-243: STATUS INFORMATION - Data associated with status
     * @return Subfield name
     */
    @Derived
    val statusInformation: Subfield? get() {
        // The width is 243-209+1 = 35 bytes, hence CharacterType(35).
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.length == AbsoluteNotation(209, 243)
        }
        return if (subfield != null) {
            Subfield(
                AbsoluteNotation(209, 243),
                subfield.keywords,
                subfield.name,
                CharacterType(35),
                subfield.internalDataType
            )
        } else null
    }

    /**
     * 244-253: JOB NAME - Name of the Running Job
     * @return Subfield name
     */
    @Derived
    val jobName: Subfield? get() {
        // The range 244-253 is 10 bytes. This getter and userName share the 10-character layout
        // but cover different ranges, so one subfield can match at most one of them.
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.length == AbsoluteNotation(244, 253)
        }
        return if (subfield != null) {
            Subfield(
                AbsoluteNotation(244, 253),
                subfield.keywords,
                subfield.name,
                CharacterType(10),
                subfield.internalDataType
            )
        } else null
    }

    /**
     * 254-263: USER NAME - Current User Profile
     * @return Subfield name
     */
    @Derived
    val userName: Subfield? get() {
        // The range 254-263 is 10 bytes and sits right after jobName.
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.length == AbsoluteNotation(254, 263)
        }
        return if (subfield != null) {
            Subfield(
                AbsoluteNotation(254, 263),
                subfield.keywords,
                subfield.name,
                CharacterType(10),
                subfield.internalDataType
            )
        } else null
    }

    /**
     * 264-269: Job number used or program startup (zoned, no decimal positions)
     * @return Subfield name
     */
    @Derived
    val jobNumber: Subfield? get() {
        // The range 264-269 is 6 bytes, so it is typed as a 6-digit zoned number with 0 decimals.
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.length == AbsoluteNotation(264, 269)
        }
        return if (subfield != null) {
            Subfield(
                AbsoluteNotation(264, 269),
                subfield.keywords,
                subfield.name,
                ZonedDecimalType(6, 0),
                subfield.internalDataType
            )
        } else null
    }

    /**
     * 270-275: Date program started (*DATE if 172-174 = IFC) (zoned, 0 dec. positions)
     * @return Subfield name
     */
    @Derived
    val dateStartProgram: Subfield? get() {
        // This uses the same 6-digit zoned layout as jobNumber, for the range 270-275.
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.length == AbsoluteNotation(270, 275)
        }
        return if (subfield != null) {
            Subfield(
                AbsoluteNotation(270, 275),
                subfield.keywords,
                subfield.name,
                ZonedDecimalType(6, 0),
                subfield.internalDataType
            )
        } else null
    }

    /**
     * 276-281: Date program last run
     * @return Subfield name
     */
    @Derived
    val dateRunningProgram: Subfield? get() {
        // The range 276-281 is also 6 bytes of zoned digits with no decimals.
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.length == AbsoluteNotation(276, 281)
        }
        return if (subfield != null) {
            Subfield(
                AbsoluteNotation(276, 281),
                subfield.keywords,
                subfield.name,
                ZonedDecimalType(6, 0),
                subfield.internalDataType
            )
        } else null
    }

    /**
     * 282-287: Time program last run
     * @return Subfield name
     */
    @Derived
    val timeRunningProgram: Subfield? get() {
        // The range 282-287 keeps the zoned 6,0 layout of the date fields before it.
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.length == AbsoluteNotation(282, 287)
        }
        return if (subfield != null) {
            Subfield(
                AbsoluteNotation(282, 287),
                subfield.keywords,
                subfield.name,
                ZonedDecimalType(6, 0),
                subfield.internalDataType
            )
        } else null
    }

    /**
     * 288-293: Date program compiled - UDATE (IFC)
     * @return Subfield name
     */
    @Derived
    val dateCompilationProgram: Subfield? get() {
        // The range 288-293 is 6 bytes but, unlike the zoned fields just before it, it is typed as
        // 6 characters.
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.length == AbsoluteNotation(288, 293)
        }
        return if (subfield != null) {
            Subfield(
                AbsoluteNotation(288, 293),
                subfield.keywords,
                subfield.name,
                CharacterType(6),
                subfield.internalDataType
            )
        } else null
    }

    /**
     * 294-299: Time program compiled - UTIME (IFC)
     * @return Subfield name
     */
    @Derived
    val timeCompilationProgram: Subfield? get() {
        // The range 294-299 is likewise 6 characters.
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.length == AbsoluteNotation(294, 299)
        }
        return if (subfield != null) {
            Subfield(
                AbsoluteNotation(294, 299),
                subfield.keywords,
                subfield.name,
                CharacterType(6),
                subfield.internalDataType
            )
        } else null
    }
    /**
     * 300-303: Level of the compiler (IFC)
     * @return Subfield name
     */
    @Derived
    val levelCompiler: Subfield? get() {
        // The range 300-303 is 4 bytes, typed as 4 characters.
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.length == AbsoluteNotation(300, 303)
        }
        return if (subfield != null) {
            Subfield(
                AbsoluteNotation(300, 303),
                subfield.keywords,
                subfield.name,
                CharacterType(4),
                subfield.internalDataType
            )
        } else null
    }
    /**
     * 304-313: Name of program source file
     * @return Subfield name
     */
    @Derived
    val sourceFileName: Subfield? get() {
        // The range 304-313 is 10 bytes. The next four getters also use 10-byte character ranges
        // placed end to end up to position 353.
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.length == AbsoluteNotation(304, 313)
        }
        return if (subfield != null) {
            Subfield(
                AbsoluteNotation(304, 313),
                subfield.keywords,
                subfield.name,
                CharacterType(10),
                subfield.internalDataType
            )
        } else null
    }
    /**
     * 314-323: Library name containing the program source file
     * @return Subfield name
     */
    @Derived
    val sourceLibraryName: Subfield? get() {
        // The range 314-323 is 10 bytes and starts right after sourceFileName.
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.length == AbsoluteNotation(314, 323)
        }
        return if (subfield != null) {
            Subfield(
                AbsoluteNotation(314, 323),
                subfield.keywords,
                subfield.name,
                CharacterType(10),
                subfield.internalDataType
            )
        } else null
    }
    /**
     * 324-333: Source file member name
     * @return Subfield name
     */
    @Derived
    val sourceFileMemberName: Subfield? get() {
        // The range 324-333 is 10 bytes, typed as 10 characters.
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.length == AbsoluteNotation(324, 333)
        }
        return if (subfield != null) {
            Subfield(
                AbsoluteNotation(324, 333),
                subfield.keywords,
                subfield.name,
                CharacterType(10),
                subfield.internalDataType
            )
        } else null
    }
    /**
     * 334-343: Program containing procedure - ILE only
     * @return Subfield name
     */
    @Derived
    val programContainingProcedure: Subfield? get() {
        // The range 334-343 is 10 bytes, typed as 10 characters.
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.length == AbsoluteNotation(334, 343)
        }
        return if (subfield != null) {
            Subfield(
                AbsoluteNotation(334, 343),
                subfield.keywords,
                subfield.name,
                CharacterType(10),
                subfield.internalDataType
            )
        } else null
    }
    /**
     * 344-353: Module containing procedure being interpreted - ILE only
     * @return Subfield name
     */
    @Derived
    val moduleContainingProcedure: Subfield? get() {
        // The range 344-353 is 10 bytes and ends where the 2-byte binary fields begin.
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.length == AbsoluteNotation(344, 353)
        }
        return if (subfield != null) {
            Subfield(
                AbsoluteNotation(344, 353),
                subfield.keywords,
                subfield.name,
                CharacterType(10),
                subfield.internalDataType
            )
        } else null
    }
    /**
     * 354-355: Source Id of listing/statement number field - ILE only
     * @return Subfield name
     */
    @Derived
    val sourceIdOfListingOrStatementNumber: Subfield? get() {
        // The range 354-355 is 2 bytes, and the subfield is typed BinaryDecimalType(2) rather than
        // zoned.
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.length == AbsoluteNotation(354, 355)
        }
        return if (subfield != null) {
            Subfield(
                AbsoluteNotation(354, 355),
                subfield.keywords,
                subfield.name,
                BinaryDecimalType(2),
                subfield.internalDataType
            )
        } else null
    }
    /**
     * 356-357: Source Id of status information (NB: also same of exception number)
     * @return Subfield name
     */
    @Derived
    val sourceIdOfStatusInformation: Subfield? get() {
        // This uses the same 2-byte binary layout at 356-357, right after the previous getter's
        // range.
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.length == AbsoluteNotation(356, 357)
        }
        return if (subfield != null) {
            Subfield(
                AbsoluteNotation(356, 357),
                subfield.keywords,
                subfield.name,
                BinaryDecimalType(2),
                subfield.internalDataType
            )
        } else null
    }
    /**
     * 358-367: Current user profile name - ILE only
     * @return Subfield name
     */
    @Derived
    val currentUserProfileName: Subfield? get() {
        // The range 358-367 is 10 bytes. It is kept separate from userName at 254-263, so each
        // range resolves to its own subfield.
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.length == AbsoluteNotation(358, 367)
        }
        return if (subfield != null) {
            Subfield(
                AbsoluteNotation(358, 367),
                subfield.keywords,
                subfield.name,
                CharacterType(10),
                subfield.internalDataType
            )
        } else null
    }
    /**
     * 368-371: External Error Code - ILE only
     * @return Subfield name
     */
    @Derived
    val externalErrorCode: Subfield? get() {
        // The range 368-371 is 4 bytes and is typed IntegerType(10), the RPG 10-digit integer that
        // occupies 4 bytes.
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.length == AbsoluteNotation(368, 371)
        }
        return if (subfield != null) {
            Subfield(
                AbsoluteNotation(368, 371),
                subfield.keywords,
                subfield.name,
                IntegerType(10),
                subfield.internalDataType
            )
        } else null
    }
    /**
     * 372-379: Elements set by XML or data into - ILE only
     * @return Subfield name
     */
    @Derived
    val elementsSetByXmlOrDataInto: Subfield? get() {
        // The range 372-379 is 8 bytes and is typed IntegerType(20), the RPG 20-digit integer that
        // occupies 8 bytes.
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.length == AbsoluteNotation(372, 379)
        }
        return if (subfield != null) {
            Subfield(
                AbsoluteNotation(372, 379),
                subfield.keywords,
                subfield.name,
                IntegerType(20),
                subfield.internalDataType
            )
        } else null
    }
    /**
     * 380-395: Internal jobid
     * @return Subfield name
     */
    @Derived
    val internalJobId: Subfield? get() {
        // The range 380-395 is 16 bytes, typed as 16 characters.
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.length == AbsoluteNotation(380, 395)
        }
        return if (subfield != null) {
            Subfield(
                AbsoluteNotation(380, 395),
                subfield.keywords,
                subfield.name,
                CharacterType(16),
                subfield.internalDataType
            )
        } else null
    }
    /**
     * 396-403: System name
     * @return Subfield name
     */
    @Derived
    val systemName: Subfield? get() {
        // The range 396-403 is 8 bytes, typed as 8 characters.
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.length == AbsoluteNotation(396, 403)
        }
        return if (subfield != null) {
            Subfield(
                AbsoluteNotation(396, 403),
                subfield.keywords,
                subfield.name,
                CharacterType(8),
                subfield.internalDataType
            )
        } else null
    }
    /**
     * 404-429: Unused
     * @return Subfield name
     */
    @Derived
    val unused404_429: Subfield? get() {
        // This is the highest range covered, 404-429, which is 26 bytes. A subfield lying past 429
        // matches none of these getters unless it carries one of the four keywords.
        val subfield = subfields.filterIsInstance<Subfield>().firstOrNull {
            it.length == AbsoluteNotation(404, 429)
        }
        return if (subfield != null) {
            Subfield(
                AbsoluteNotation(404, 429),
                subfield.keywords,
                subfield.name,
                CharacterType(26),
                subfield.internalDataType
            )
        } else null
    }
}
