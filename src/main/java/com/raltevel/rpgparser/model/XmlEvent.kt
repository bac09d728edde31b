/*
 * Lists the XML event kinds and maps a name carrying an XML_ prefix back to its constant.
 */
package com.raltevel.rpgparser.model

enum class XmlEvent {
    START_DOCUMENT,
    VERSION_INFO,
    ENCODING_DECL,
    STANDALONE_DECL,
    DOCTYPE_DECL,
    START_ELEMENT,
    CHARS,
    PREDEF_REF,
    UCS2_REF,
    UNKNOWN_REF,
    END_ELEMENT,
    ATTR_NAME,
    ATTR_CHARS,
    ATTR_PREDEF_REF,
    ATTR_UCS2_REF,
    UNKNOWN_ATTR_REF,
    END_ATTR,
    PI_TARGET,
    PI_DATA,
    START_CDATA,
    END_CDATA,
    COMMENT,
    EXCEPTION,
    END_DOCUMENT;

    companion object {
        fun resolve(name: String): XmlEvent? {
            // Case is ignored, so "xml_chars" gives CHARS; "CHARS" alone, without the prefix,
            // gives null.
            return XmlEvent.values().firstOrNull { ("XML_"+it.name).equals(name, ignoreCase = true) }
        }
    }
}
