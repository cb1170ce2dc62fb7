/*
 * Presents either a slice of an array or one single value as a list iterator, with the mode field
 * choosing which; the base class holds the index and size and decides hasNext and hasPrevious.
 */
package unnamed

class ArrayOrSingleIterator private constructor(

    private val mode: Int,

    private val source: Any?,

    index: Int,

    size: Int

) : AbstractListIterator<Any?>(index, size) {

    constructor(index: Int, size: Int, buffer: Array<Any?>) : this(0, buffer, index, size)

    /**
     * The single value acts as a one-element list: index 0 is before it and index 1 is after it.
     */
    constructor(source: Any?, index: Int) : this(1, source, index, 1)

    override fun next(): Any? {

        if (!hasNext()) {

            throw NoSuchElementException()

        } else {

            return when (mode) {

                // Reads and then advances, so calling previous() right after next() returns the
                // same element.
                0 -> (source as Array<*>)[index++]

                else -> {

                    index++

                    source

                }

            }

        }

    }

    override fun previous(): Any? {

        if (!hasPrevious()) {

            throw NoSuchElementException()

        } else {

            return when (mode) {

                0 -> (source as Array<*>)[--index]

                else -> {

                    --index

                    source

                }

            }

        }

    }

}
