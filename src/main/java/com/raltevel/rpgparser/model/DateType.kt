/*
 * Type subclass with no fields, marking a value as a date.
 */
package com.raltevel.rpgparser.model

class DateType : Type()
