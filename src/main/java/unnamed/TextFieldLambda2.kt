/*
 * Captures every argument of an annotated-text draw call, plus its changed and default flag words,
 * so that call can be replayed later through the two-argument function interface. The constructor
 * only stores values. invoke casts the first argument to the composer and calls
 * TextButtonFactory.drawAnnotatedText with the stored values. Each replay draws the same text with
 * the same styling, because nothing captured changes after construction.
 */
package unnamed

import androidx.compose.ui.text.TextStyle
import kotlin.jvm.internal.Lambda

public class TextFieldLambda2(
   text: AnnotatedText,
   modifier: Modifier2,
   color: Long,
   fontSize: Long,
   fontStyle: FontStyleValue,
   fontWeight: FontWeight,
   fontFamily: FontFamily,
   letterSpacing: Long,
   textDecoration: TextDecorationValue,
   textAlign: TextAlignment,
   lineHeight: Long,
   overflow: Int,
   softWrap: Boolean,
   maxLines: Int,
   minLines: Int,
   inlineContent: Map<*, *>,
   onTextLayout: Function1<*, *>,
   style: TextStyle,
   changed: Int,
   changed1: Int,
   defaults: Int
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {
   public val text: AnnotatedText
   public val modifier: Modifier2
   public val color: Long
   public val fontSize: Long
   public val fontStyle: FontStyleValue
   public val fontWeight: FontWeight
   public val fontFamily: FontFamily
   public val letterSpacing: Long
   public val textDecoration: TextDecorationValue
   public val textAlign: TextAlignment
   public val lineHeight: Long
   public val overflow: Int
   public val softWrap: Boolean
   public val maxLines: Int
   public val minLines: Int
   public val inlineContent: Map<*, *>
   public val onTextLayout: Function1<*, *>
   public val style: TextStyle
   /**
    * Flag words for drawAnnotatedText, fixed when the lambda is built and reused on every invoke.
    */
   public val changed: Int
   public val changed1: Int
   public val defaults: Int

   override fun invoke(composer: Any?, changedArg: Any?) {
      val uiComposer: UiComposer = composer as UiComposer
      (changedArg as Number).toInt()
      // Arguments go in the order they were captured. Only the first flag word gets bit 1 set
      // before both pass through ChangedFlagsUtil.updateFlags, and defaults is forwarded
      // unchanged.
      TextButtonFactory.drawAnnotatedText(
         this.text,
         this.modifier,
         this.color,
         this.fontSize,
         this.fontStyle,
         this.fontWeight,
         this.fontFamily,
         this.letterSpacing,
         this.textDecoration,
         this.textAlign,
         this.lineHeight,
         this.overflow,
         this.softWrap,
         this.maxLines,
         this.minLines,
         this.inlineContent,
         this.onTextLayout,
         this.style,
         uiComposer,
         ChangedFlagsUtil.updateFlags(this.changed or 1),
         ChangedFlagsUtil.updateFlags(this.changed1),
         this.defaults
      )
   }

   init {
      this.text = text
      this.modifier = modifier
      this.color = color
      this.fontSize = fontSize
      this.fontStyle = fontStyle
      this.fontWeight = fontWeight
      this.fontFamily = fontFamily
      this.letterSpacing = letterSpacing
      this.textDecoration = textDecoration
      this.textAlign = textAlign
      this.lineHeight = lineHeight
      this.overflow = overflow
      this.softWrap = softWrap
      this.maxLines = maxLines
      this.minLines = minLines
      this.inlineContent = inlineContent
      this.onTextLayout = onTextLayout
      this.style = style
      this.changed = changed
      this.changed1 = changed1
      this.defaults = defaults
   }
}
