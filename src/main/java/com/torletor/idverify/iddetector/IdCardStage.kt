package com.torletor.idverify.iddetector

/**
 * How far the document capture has come; IdDocumentOverlay picks its card picture from it.
 * START is a side being detected, END a side captured.
 */
enum class IdCardStage {
    ID_CARD_NONE,
    ID_CARD_FRONT_START,
    ID_CARD_FRONT_END,
    ID_CARD_BACK_START,
    ID_CARD_BACK_END
}
