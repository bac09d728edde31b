/*
 * Compares two issues by position alone; a null position sorts before others.
 */
package com.raltevel.rpgparser

import com.raltevel.kolasu.validation.Issue

import java.util.Comparator

class IssuePositionComparator<T> : Comparator<Issue> {
    override fun compare(a: Issue, b: Issue): Int = compareValues(a.position, b.position)
}
