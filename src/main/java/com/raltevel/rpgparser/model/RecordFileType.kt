package com.raltevel.rpgparser.model

/**
 * Possible kinds of record files.
 */
enum class RecordFileType { Physical, Logical, JoinLogical, Display }
