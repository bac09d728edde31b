/*
 * Orders issues by position using compareValues, so issues without a position sort first.
 */
package com.raltevel.rpgparser

import com.raltevel.kolasu.validation.Issue

import java.util.Comparator

class FreeFileIssuePositionComparator<T> : Comparator<Issue> {
    override fun compare(a: Issue, b: Issue): Int {
        return compareValues(a.position, b.position)
    }
}
