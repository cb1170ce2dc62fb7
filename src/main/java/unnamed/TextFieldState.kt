/*
 * Immutable text field value: annotated text, a selection range and an optional composition range,
 * each range packed into one Long. The primary constructor clamps both ranges into the text, so
 * stored offsets stay within 0..length. copy, withText and the String constructor all go through
 * it and get the same clamping. Equality and hashCode both use text, selection and composition.
 */
package unnamed

public class TextFieldState(text: AnnotatedText, selection: Long, composition: TextRangeUtil?) {
   public val text: AnnotatedText
   public val selection: Long
   public val composition: TextRangeUtil?

   init {
      this.text = text
      // Ranges are packed as start in the high 32 bits and end in the low 32 bits; clamp both to the text.
      val length: Int = text.text.length
      // shr is arithmetic and toInt keeps the low 32 bits, so a start with its sign bit set comes
      // out negative and coerceIn lifts it to 0.
      val start: Int = (selection shr 32).toInt()
      val coercedStart: Int = start.coerceIn(0, length)
      val end: Int = (selection and 0xffffffffL).toInt()
      val coercedEnd: Int = end.coerceIn(0, length)
      // Example: text "abc" has length 3, and a selection 1..9 clamps its end to 3, so 1..3 is
      // repacked. If neither end moved, the original Long is kept. Each end is clamped on its own,
      // so a reversed range such as 5..2 stays reversed.
      this.selection = if (coercedStart != start || coercedEnd != end) RangePacking.pack(coercedStart, coercedEnd) else selection
      if (composition != null) {
         val compositionLength: Int = text.text.length
         val packed: Long = composition.packedValue
         val compositionStart: Int = (packed shr 32).toInt()
         val coercedCompositionStart: Int = compositionStart.coerceIn(0, compositionLength)
         val compositionEnd: Int = (packed and 0xffffffffL).toInt()
         val coercedCompositionEnd: Int = compositionEnd.coerceIn(0, compositionLength)
         val clamped: Long =
            if (coercedCompositionStart != compositionStart || coercedCompositionEnd != compositionEnd)
               RangePacking.pack(coercedCompositionStart, coercedCompositionEnd)
            else packed
         this.composition = TextRangeUtil(clamped)
      } else {
         this.composition = null
      }
   }

   /**
    * Wraps the plain string in an AnnotatedText. The defaults give empty text, selection
    * TextRangeUtil.zero and no composition.
    */
   public constructor(
      text: String = "",
      selection: Long = TextRangeUtil.zero
   ) : this(AnnotatedText(text, null, 6), selection, null)

   public fun copy(
      text: AnnotatedText = this.text,
      selection: Long = this.selection,
      composition: TextRangeUtil? = this.composition
   ): TextFieldState {
      return TextFieldState(text, selection, composition)
   }

   /**
    * Keeps the old selection and composition but re-clamps them to the new text. Shortening
    * "hello" to "hi" with the caret at 5 moves it to 2.
    */
   public fun withText(text: String): TextFieldState {
      return TextFieldState(AnnotatedText(text, null, 6), this.selection, this.composition)
   }

   override operator fun equals(other: Any?): Boolean {
      if (this === other) {
         return true
      }
      if (other !is TextFieldState) {
         return false
      }
      // Selection is compared with TextRangeUtil.rangesEqual, and composition and text with
      // equals.
      return TextRangeUtil.rangesEqual(this.selection, other.selection) &&
         this.composition == other.composition &&
         this.text == other.text
   }

   override fun hashCode(): Int {
      val textHash: Int = this.text.hashCode() * 31
      val combined: Int = HashUtils.mixLong(this.selection, textHash, 31)
      val composition: TextRangeUtil? = this.composition
      // A null composition adds 0 to the hash.
      return combined + (if (composition != null) composition.packedValue.hashCode() else 0)
   }

   override fun toString(): String {
      return "TextFieldValue(text='${this.text}', selection=${TextRangeUtil.describe(this.selection)}, composition=${this.composition})"
   }

   public companion object {
      // Loads the saver classes together with this class.
      init {
         val saveLambda: TextFieldSaveLambda = TextFieldSaveLambda.instance
         val saver: StateSaver = SaverDefaults.defaultSaver
      }
   }
}
