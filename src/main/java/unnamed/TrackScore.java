/*
 * Scores one track of a track group against selection parameters and a selected language, storing
 * each factor in a field at construction. The constructor derives support, two role booleans, the
 * first matching preferred language, a role-flag score and a selected-language score, then
 * combines them into matchLevel. compareWith orders two scores by chaining these factors, and
 * compareTo uses it, so sorting follows the same rules.
 */
package unnamed;

public final class TrackScore extends TrackCandidate implements Comparable {
    public final boolean hasCaptionRole;
    public final boolean hasMainRole;
    public final int languageScore;
    public final int matchLevel;
    public final boolean isWithinMaxConstraints;
    public final int bestPrefixIndex;
    public final int prefixScore;
    public final boolean hasExtraFlag;
    public final int stringScore;

    public TrackScore(int groupIndex, TrackGroupData trackGroup, int trackIndex, SelectionParameters parameters, int formatSupport, String selectedLanguage) {
        super(groupIndex, trackIndex, trackGroup);
        this.isWithinMaxConstraints = TrackMatchUtil.isSupported(formatSupport, false);
        // Flags that the parameters say to ignore are cleared first; bit 1 then sets hasMainRole
        // and bit 2 sets hasCaptionRole.
        int maskedFlags = format.selectionFlags & ~parameters.ignoredSelectionFlags;
        this.hasMainRole = (maskedFlags & 1) != 0;
        this.hasCaptionRole = (maskedFlags & 2) != 0;
        ReadOnlyList preferredLanguages = parameters.preferredLanguages;
        ReadOnlyList languages = preferredLanguages;
        // An empty preference list is replaced by a single empty string, so the loop still scores
        // the track once.
        if (languages.isEmpty()) {
            languages = ReadOnlyList.of("");
        }
        int index = 0;
        int score;
        while (true) {
            // When no language scores above zero, index becomes Integer.MAX_VALUE and score
            // becomes 0, a value that no matched index can reach.
            if (index >= languages.size()) {
                index = Integer.MAX_VALUE;
                score = 0;
                break;
            }
            score = TrackMatchUtil.languageMatchScore(format, (String) languages.get(index), parameters.matchUndeterminedLanguage);
            if (score > 0) {
                break;
            }
            index++;
        }
        this.bestPrefixIndex = index;
        this.prefixScore = score;
        this.languageScore = TrackMatchUtil.roleFlagMatchScore(format.roleFlags, parameters.preferredRoleFlags);
        this.hasExtraFlag = (format.roleFlags & 1088) != 0;
        // Whether the selected language normalizes to null is passed as the third argument of
        // languageMatchScore.
        boolean noSelectedLanguage = TrackMatchUtil.normalizeLanguageCode(selectedLanguage) == null;
        this.stringScore = TrackMatchUtil.languageMatchScore(format, selectedLanguage, noSelectedLanguage);
        // A track is relevant if it matches a preferred language; or has a role-flag match while
        // no languages are preferred; or has the bit-1 role; or has the bit-2 role and matches the
        // selected language. matchLevel is 1 only when it is also supported.
        boolean isRelevant = this.prefixScore > 0
                || (preferredLanguages.isEmpty() && this.languageScore > 0)
                || this.hasMainRole
                || (this.hasCaptionRole && this.stringScore > 0);
        this.matchLevel = TrackMatchUtil.isSupported(formatSupport, parameters.allowExceedingCapabilities) && isRelevant ? 1 : 0;
    }

    @Override
    public final int getMatchLevel() {
        return this.matchLevel;
    }

    @Override
    public final boolean isBetterThan(TrackCandidate other) {
        // Always returns false, so this method never ranks one candidate of this type above
        // another.
        return false;
    }

    public final int compareWith(TrackScore other) {
        ValueOrder order;
        // Earlier links in the chain decide first. bestPrefixIndex is compared through
        // ReverseOrder, while the score ints go through compareInts.
        CompareChain chain = CompareChain.START.compareFalseFirst(this.isWithinMaxConstraints, other.isWithinMaxConstraints).compareObjects(this.bestPrefixIndex, other.bestPrefixIndex, ReverseOrder.INSTANCE);
        int prefix = this.prefixScore;
        CompareChain afterPrefix = chain.compareInts(prefix, other.prefixScore);
        int language = this.languageScore;
        CompareChain afterRoles = afterPrefix.compareInts(language, other.languageScore).compareFalseFirst(this.hasMainRole, other.hasMainRole);
        boolean otherCaption = other.hasCaptionRole;
        boolean ownCaption = this.hasCaptionRole;
        // The caption ordering, and the extra-flag tiebreak below, depend only on this object's
        // prefixScore and languageScore, never on the other object's values.
        if (prefix != 0) {
            order = ReverseOrder.INSTANCE;
        } else {
            order = NaturalOrder.INSTANCE;
        }
        CompareChain result = afterRoles.compareObjects(ownCaption, otherCaption, order).compareInts(this.stringScore, other.stringScore);
        if (language == 0) {
            result = result.compareTrueFirst(this.hasExtraFlag, other.hasExtraFlag);
        }
        return result.result();
    }

    @Override
    public final int compareTo(Object other) {
        return compareWith((TrackScore) other);
    }
}
