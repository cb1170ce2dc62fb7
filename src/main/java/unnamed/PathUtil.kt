package unnamed

@JvmField
val SLASH: ByteString = "/".encodeUtf8()

@JvmField
val BACKSLASH: ByteString = "\\".encodeUtf8()

@JvmField
val BOTH_SLASHES: ByteString = "/\\".encodeUtf8()

@JvmField
val DOT: ByteString = ".".encodeUtf8()

@JvmField
val DOT_DOT: ByteString = "..".encodeUtf8()

/**
 * Returns -1 for empty or relative paths, 1 for a single leading slash or backslash, and 3 for
 * "C:\". For a UNC path "\\host\x" it returns 6, the index of the backslash after the host, or the
 * full length when no backslash follows.
 */
fun Path2.rootLength(): Int {
  if (bytes.size == 0) return -1
  if (bytes[0] != '/'.code.toByte()) {
    if (bytes[0] != '\\'.code.toByte()) {
      // Drive letter roots like C:\.
      if (bytes.size > 2 && bytes[1] == ':'.code.toByte() && bytes[2] == '\\'.code.toByte()) {
        val volumeLetter = bytes[0].toInt().toChar()
        if (volumeLetter in 'a'..'z' || volumeLetter in 'A'..'Z') return 3
      }
      return -1
    }
    // UNC roots like \\server reach up to the next backslash.
    if (bytes.size > 2 && bytes[1] == '\\'.code.toByte()) {
      val uncRootEnd = bytes.indexOf(BACKSLASH.data, 2)
      return if (uncRootEnd == -1) bytes.size else uncRootEnd
    }
  }
  return 1
}

fun Path2.resolve(child: Path2, normalize: Boolean): Path2 {
  // A child with its own root replaces this path entirely.
  if (child.rootLength() != -1) return child
  if (child.root != null) return child

  // Identify the separator to use when placing  `child` on `this`. If `this` has a separator, use
  // it. If `child` has a separator, use it. Otherwise use the default directory separator.
  val separator = rootSeparator() ?: child.rootSeparator() ?: Path2.DIRECTORY_SEPARATOR.rootSeparator()
  val resolved = Buffer()
  resolved.write(bytes)
  // No separator is added when this path is empty, so "" resolved with "a" gives "a".
  if (resolved.size > 0L) resolved.write(separator)
  resolved.write(child.bytes)
  return normalize(resolved, normalize)
}

fun Path2.rootSeparator(): ByteString? {
  return when {
    bytes.indexOf(SLASH) != -1 -> SLASH
    bytes.indexOf(BACKSLASH) != -1 -> BACKSLASH
    else -> null
  }
}

/**
 * Example: "a/./b/../c" gives "a/c" when normalize is true, and "a/b/../c" when it is false. "/.."
 * gives "/", "../a" keeps its "..", and an empty path gives ".".
 */
fun normalize(path: Buffer, normalize: Boolean): Path2 {
  val result = Buffer()

  // Consume the leading separators. The first one determines the separator to use.
  var root: ByteString? = null
  var slashCount = 0
  while (true) {
    when {
      path.rangeEquals(0, SLASH) || path.rangeEquals(0, BACKSLASH) -> {
        val byte = path.readByte() // read the separator.
        if (root == null) root = byte.separator
        slashCount++
        continue
      }
      else -> break
    }
  }

  // UNC needs two or more leading separators, and the first of them must be a backslash.
  val isUnc = slashCount >= 2 && root == BACKSLASH
  if (isUnc) {
    // UNC paths keep both leading backslashes.
    result.write(root!!)
    result.write(root)
  } else if (slashCount > 0) {
    result.write(root!!)
  } else {
    // Identify the separator to use.
    val firstSlashOffset = path.indexOfElement(BOTH_SLASHES)
    if (root == null) {
      root = if (firstSlashOffset == -1L) {
        Path2.DIRECTORY_SEPARATOR.rootSeparator()
      } else {
        path[firstSlashOffset].separator
      }
    }

    // Drive letter absolute paths like C:\.
    if (root == BACKSLASH && path.size >= 2 && path[1] == ':'.code.toByte()) {
      val volumeLetter = path[0].toInt().toChar()
      if (volumeLetter in 'a'..'z' || volumeLetter in 'A'..'Z') {
        // A separator at offset 2 means "C:\" and 3 bytes go into the root. Otherwise only "C:" is
        // kept.
        if (firstSlashOffset == 2L) {
          result.write(path, 3) // Absolute path C:\...
        } else {
          result.write(path, 2) // Drive-relative path C:...
        }
      }
    }
  }

  val rootLength = result.size

  // Only rooted paths may drop a ".." that would climb above the root.
  val canDotDot = rootLength > 0

  // Collect each segment.
  val segments = mutableListOf<ByteString>()
  while (!path.exhausted()) {
    val segmentSlashOffset = path.indexOfElement(BOTH_SLASHES)
    val segment = when (segmentSlashOffset) {
      -1L -> path.readByteString(path.size)
      else -> {
        val segment = path.readByteString(segmentSlashOffset)
        path.readByte() // Ignore the slash.
        segment
      }
    }

    when (segment) {
      DOT_DOT -> {
        when {
          canDotDot && segments.isEmpty() -> {
            // Do nothing. A '..' right after the root is dropped.
          }
          normalize && (canDotDot || segments.isNotEmpty() && segments.last() != DOT_DOT) -> {
            // Remove the previous segment when normalizing dotdot, but keep the host segment of a
            // UNC path.
            if (!(isUnc && segments.size == 1)) {
              segments.removeAt(segments.size - 1)
            }
          }
          else -> {
            // Nothing to consume. Keep the '..' segment to preserve valid paths.
            segments.add(segment)
          }
        }
      }
      DOT, ByteString.EMPTY -> {
        // Ignored '.' segment, or empty segment from consecutive slashes.
      }
      else -> {
        segments.add(segment)
      }
    }
  }

  // Append the segments.
  for (i in segments.indices) {
    // Segments are rejoined with the root separator, so "a\b/c" becomes "a\b\c".
    if (i > 0) result.write(root)
    result.write(segments[i])
  }
  if (result.size == 0L) result.write(DOT)

  return Path2(result.readByteString(result.size))
}

/**
 * Throws for any byte other than '/' or '\'.
 */
val Byte.separator get(): ByteString {
  return when (this) {
    '/'.code.toByte() -> SLASH
    '\\'.code.toByte() -> BACKSLASH
    else -> throw IllegalArgumentException("not a directory separator: $this")
  }
}

/**
 * Accepts only "/" or "\" exactly, and throws for anything else.
 */
fun String.rootSeparator(): ByteString {
  return when (this) {
    "/" -> SLASH
    "\\" -> BACKSLASH
    else -> throw IllegalArgumentException("not a directory separator: $this")
  }
}
