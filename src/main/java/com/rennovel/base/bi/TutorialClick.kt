/*
 * An event carrying a tutorial's URL and title plus the kind of click. The secondary constructor
 * takes the URL and title from a TutorialType. type starts as the click kind's enum name, for
 * example "RegularTutorialClick". equals and hashCode use only tutorialUrl, title and
 * tutorialType.
 */
package com.rennovel.base.bi

import unnamed.BaseEvent
import com.squareup.moshi.JsonClass
import unnamed.TutorialType

@JsonClass(generateAdapter = true)
class TutorialClick(
    val tutorialUrl: String,
    val title: String,
    val tutorialType: TutorialClickType = TutorialClickType.Unknown,
) : BaseEvent() {
    constructor(
        tutorial: TutorialType,
        tutorialType: TutorialClickType,
    ) : this(
        tutorialUrl = tutorial.url.value,
        title = tutorial.title,
        tutorialType = tutorialType,
    )

    /**
     * Mutable so the JSON adapter can replace it; it is not compared in equals or hashed.
     */
    override var type: String = tutorialType.toString()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TutorialClick) return false
        if (tutorialUrl != other.tutorialUrl) return false
        if (title != other.title) return false
        if (tutorialType != other.tutorialType) return false
        return true
    }

    override fun hashCode(): Int {
        var i = tutorialUrl.hashCode()
        i = 31 * i + title.hashCode()
        i = 31 * i + tutorialType.hashCode()
        return i
    }

    override fun toString(): String {
        return "TutorialClick(tutorialUrl=$tutorialUrl, title=$title, tutorialType=$tutorialType)"
    }
}
