/*
 * Stand-in for ML Kit's language identification result (com.google.mlkit:language-id is not
 * served here): a language tag and the confidence it was identified with.
 */
package com.google.mlkit.nl.languageid;

public final class IdentifiedLanguage {
    public final String languageTag;
    public final float confidence;

    public IdentifiedLanguage(String languageTag, float confidence) {
        this.languageTag = languageTag;
        this.confidence = confidence;
    }
}
