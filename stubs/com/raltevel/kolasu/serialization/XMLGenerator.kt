// Stand-in for the com.raltevel.kolasu library, written from this project's calls.
package com.raltevel.kolasu.serialization

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.raltevel.kolasu.model.Node
import com.raltevel.kolasu.validation.Result
import org.w3c.dom.Document
import org.w3c.dom.Element
import java.io.File
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult

/**
 * Writes what JsonGenerator writes as XML under a <result> element: an object is an element with its "type" as an
 * attribute and one child element per other key (a list gives one element per item, a null gives none); a value is
 * the text of its element.
 */
class XMLGenerator {
    fun generateFile(result: Result<out Node>, file: File) {
        val document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument()
        document.appendChild(document.toElement("result", JsonGenerator().generateJson(result)))
        TransformerFactory.newInstance().newTransformer().apply {
            setOutputProperty(OutputKeys.INDENT, "yes")
            setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2")
        }.transform(DOMSource(document), StreamResult(file))
    }

    private fun Document.toElement(name: String, json: JsonElement): Element =
        createElement(name).also { element ->
            if (json is JsonObject) {
                json.entrySet().forEach { (key, value) ->
                    if (key == "type" && value.isJsonPrimitive) {
                        element.setAttribute("type", value.asString)
                    } else {
                        appendValue(element, key.removePrefix("#"), value)
                    }
                }
            } else {
                element.textContent = json.asString
            }
        }

    private fun Document.appendValue(parent: Element, name: String, json: JsonElement) {
        when (json) {
            is JsonArray -> json.forEach { appendValue(parent, name, it) }
            is JsonNull -> {}
            else -> parent.appendChild(toElement(name, json))
        }
    }
}
