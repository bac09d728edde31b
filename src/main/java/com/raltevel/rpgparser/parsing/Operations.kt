/*
 * Builds the lookup table from operation code to the recognizer object that handles it. The table
 * is computed once, when this top-level property is first initialized. A recognizer adds one entry
 * for each code it declares, so OrxxRecognizer adds six entries (ORGT, ORLT, OREQ, ORNE, ORGE,
 * ORLE) that all point to the same object. Keys are the exact strings given to each
 * OperationRecognizer constructor.
 */
package com.raltevel.rpgparser.parsing

/**
 * flatMap expands each handler into (code, handler) pairs, and toMap keeps the last pair for any
 * repeated key. If two recognizers listed the same code, the one placed later in this list would
 * win. Apart from that case, the order of the list does not matter.
 */
val operationRecognizers = listOf(
    AllocRecognizer,
    OccurRecognizer,
    DeallocRecognizer,
    ShtdnRecognizer,
    AdddurRecognizer,
    BitOnRecognizer,
    BitOffRecognizer,
    TestbRecognizer,
    OpenRecognizer,
    CloseRecognizer,
    ClearRecognizer,
    EvalRecognizer,
    EvalRRecognizer,
    DisplayRecognizer,
    EvalCorrRecognizer,
    SetOnRecognizer,
    SetOffRecognizer,
    CallRecognizer,
    CallBRecognizer,
    CallPrototypeRecognizer,
    BegSRRecognizer,
    EndSRRecognizer,
    InvokeSubroutineRecognizer,
    ForStatementRecognizer,
    EndForRecognizer,
    DoStatementRecognizer,
    EndDoRecognizer,
    MovelRecognizer,
    MoveRecognizer,
    PListRecognizer,
    ParamRecognizer,

    TimeRecognizer,
    SubDurRecognizer,
    DivRecognizer,
    MultRecognizer,
    MoveRemainderRecognizer,

    IfRecognizer,
    ElseIfRecognizer,
    ElseRecognizer,
    EndIfRecognizer,
    TagRecognizer,
    GotoRecognizer,

    ZeroAndAddRecognizer,
    ReturnRecognizer,

    CheckRecognizer,
    LeaveSRRecognizer,

    DowStatementRecognizer,
    DouStatementRecognizer,

    SelectRecognizer,
    WhenRecognizer,
    OtherRecognizer,
    EndSLRecognizer,

    LookupRecognizer,
    MoveaRecognizer,
    SortaRecognizer,

    XfootRecognizer,
    LeaveRecognizer,

    OrxxRecognizer,
    AndxxRecognizer,

    CatRecognizer,

    DefineRecognizer,

    AddRecognizer,
    CabRecognizer,
    KlistRecognizer,
    KfldRecognizer,
    IterRecognizer,

    ReadRecognizer,
    ReadpeRecognizer,
    WriteRecognizer,
    DeleteRecognizer,
    SetgtRecognizer,
    ChainRecognizer,
    ResetRecognizer,
    ScanRecognizer,
    SetllRecognizer,
    ReadeRecognizer,
    UpdateRecognizer,
    InRecognizer,
    OutRecognizer,
    UnlockRecognizer,
    ReadpRecognizer,

    ZsubRecognizer,
    SubRecognizer,
    CompareRecognizer,

    ExfmtRecognizer,
    ReadcRecognizer,
    XlateRecognizer,
    ExtrctRecognizer,
    EndRecognizer,
    TestnRecognizer,
    TestzRecognizer,
    CheckrRecognizer,
    DumpRecognizer,
    CommitRecognizer,
    RollbackRecognizer,
    TestRecognizer,

    EndMonRecognizer,
    MonitorRecognizer,
    OnErrorRecognizer,
    ExceptRecognizer,

    CasRecognizer,
    EndCsRecognizer,

    AcquireRecognizer,
    FeodRecognizer,
    ForceRecognizer,
    MoveZoneRecognizer,
    NextRecognizer,
    RelRecognizer,
    PostRecognizer,
    ReallocRecognizer,
    SqrtRecognizer,
    SubstRecognizer
).flatMap { handler -> handler.codes.map { it to handler } }.toMap()
