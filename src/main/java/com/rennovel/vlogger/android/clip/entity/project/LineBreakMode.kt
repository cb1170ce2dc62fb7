package com.rennovel.vlogger.android.clip.entity.project

import androidx.annotation.Keep

/**
 * 转写文本 断行模式
 */
@Keep
enum class LineBreakMode {
    //标点和停顿断行
    PunctuationOrPause,

    //单字断行
    SingleWord,
}
